package logging

import android.util.Log

/** Logcat logger; `tag(name)` gives one that writes under that tag. */
object Logger {
    private val default = Tagged("App")

    class Tagged(val tag: String) {
        fun info(message: String) {
            Log.i(tag, message)
        }

        fun debug(message: String) {
            Log.d(tag, message)
        }

        fun log(message: String) {
            Log.i(tag, message)
        }
    }

    fun tag(tag: String) = Tagged(tag)

    fun debug(message: String) = default.debug(message)
}
