package e31

import android.util.Log

/** Tagged logger. */
object va_2 {
    class Tagged(private val tag: String) {
        fun qt(message: String) {
            Log.i(tag, message)
        }
    }

    fun q7(tag: String) = Tagged(tag)
}
