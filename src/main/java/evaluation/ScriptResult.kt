/*
 * Holds either a value or an error message, and only the error decides success.
 */
package evaluation

/** A script's value, or the error that it ended with. */
class ScriptResult<out T> private constructor(val value: T?, val error: String?) {
    /**
     * So success(null) still counts as a success.
     */
    val isSuccess get() = error == null

    override fun toString() = if (isSuccess) "success($value)" else "error($error)"

    companion object {
        fun <T> success(value: T) = ScriptResult(value, null)

        /**
         * Typed Nothing, which the out variance lets stand for a ScriptResult of any type.
         */
        fun error(message: String) = ScriptResult<Nothing>(null, message)
    }
}
