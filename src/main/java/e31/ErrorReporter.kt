/*
 * Logs a fault at error level under one shared log tag, prefixed by the reporter's tag, e.g. "dns:
 * timeout", with its stack trace.
 */
package e31

import android.util.Log

/** Reports a caught fault under a tag. */
class ErrorReporter private constructor(private val tag: String) {
    fun report(error: Throwable) = Log.e("ErrorReporter", "$tag: ${error.message}", error)

    companion object {
        fun tag(tag: String) = ErrorReporter(tag)
    }
}
