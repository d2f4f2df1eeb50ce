/*
 * Holds an optional process-wide SSL socket factory and hostname verifier. installed is volatile,
 * so a value set on one thread is seen by clients built on another.
 */
package net.torranor

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSocketFactory

/** An SSL setup for the app's clients; none is installed unless one is set, and the platform's then applies. */
class SslConfig(private val factory: SSLSocketFactory, val hostnameVerifier: HostnameVerifier) {
    fun socketFactory() = factory

    companion object {
        @Volatile
        var installed: SslConfig? = null

        fun current() = installed
    }
}
