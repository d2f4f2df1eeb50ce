/*
 * Each Tagged writes under its own tag; the object-level debug goes through a shared Tagged named
 * "App".
 */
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

        /** Logs [format] filled with [args] at [priority] (a [Log] level). */
        fun log(priority: Int, format: String, vararg args: Any?) {
            // format always goes through String.format, even with no args, so a literal percent
            // sign must be written "%%".
            Log.println(priority, tag, format.format(*args))
        }

        fun error(t: Throwable, format: String, vararg args: Any?) {
            Log.e(tag, format.format(*args), t)
        }

        // Same as info: it logs at info level.
        fun log(message: String) {
            Log.i(tag, message)
        }
    }

    fun tag(tag: String) = Tagged(tag)

    fun debug(message: String) = default.debug(message)
}
