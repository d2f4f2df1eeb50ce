/*
 * Builds ad report parameters from the OS API level and the default locale's language, read at
 * each build.
 */
package app.ad.proxy

import android.os.Build
import java.util.Locale

/** The common parameters of an ad report. */
class AdProxyRequest {
    class Built(private val params: Map<String, String>) {
        fun params(): Map<String, String> = params
    }

    fun build() = Built(mapOf("os" to Build.VERSION.SDK_INT.toString(), "lang" to Locale.getDefault().language))
}
