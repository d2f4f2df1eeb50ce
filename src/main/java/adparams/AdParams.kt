/*
 * Builds ad card event parameters from the OS API level and the default locale's language, read at
 * each build.
 */
package adparams

import android.os.Build
import java.util.Locale

/** The common parameters of an ad card event. */
class AdParams {
    class Built(private val value: Map<String, String>) {
        fun value(): Map<String, String> = value
    }

    fun build() = Built(mapOf("os" to Build.VERSION.SDK_INT.toString(), "lang" to Locale.getDefault().language))
}
