/*
 * debug and info format only when arguments are given, while log, warn and the error forms pass
 * their text as is; the Format variants and error(tag, t) only forward.
 */
package logging

import android.util.Log

/** Tagged logcat output; messages with arguments are String.format patterns. */
object LogUtil {
    /**
     * Example: "done 100%" with no args is logged unchanged, and "%d items" with 3 becomes "3
     * items".
     */
    private fun format(message: String, args: Array<out Any?>) = if (args.isEmpty()) message else message.format(*args)

    fun log(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun debug(tag: String, message: String, vararg args: Any?) {
        Log.d(tag, format(message, args))
    }

    fun info(tag: String, message: String, vararg args: Any?) {
        Log.i(tag, format(message, args))
    }

    fun debugFormat(tag: String, message: String, vararg args: Any?) = debug(tag, message, *args)

    fun infoFormat(tag: String, message: String, vararg args: Any?) = info(tag, message, *args)

    fun warn(tag: String, message: String) {
        Log.w(tag, message)
    }

    fun error(tag: String, message: String, t: Throwable) {
        Log.e(tag, message, t)
    }

    fun error(tag: String, t: Throwable) = exception(tag, t)

    fun exception(tag: String, t: Throwable) {
        // The message is the throwable's toString, and the stack trace goes with it.
        Log.e(tag, t.toString(), t)
    }
}
