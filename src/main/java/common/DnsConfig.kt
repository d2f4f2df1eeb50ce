/*
 * Shared holder for DNS settings; debug is volatile so reads on other threads see the latest
 * value.
 */
package common

import android.content.Context

/** What DnsApiService.init and setProcessName set. */
object DnsConfig {
    @Volatile
    var debug = false
    var context: Context? = null
    var processName: String? = null
}
