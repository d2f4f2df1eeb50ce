/*
 * Wraps DnsApiService's lookup as a single OkHttp Dns, so every client given INSTANCE resolves
 * hosts the same way.
 */
package net.dns

import app.dns.DnsApiService
import okhttp3.Dns
import java.net.InetAddress

/** The app's DNS for its clients: configured addresses and the system's, as DnsApiService looks them up. */
enum class AppDns : Dns {
    INSTANCE;

    override fun lookup(hostname: String): List<InetAddress> = DnsApiService.lookup(hostname)
}
