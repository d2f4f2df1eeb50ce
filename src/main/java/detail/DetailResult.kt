/*
 * Wraps a loaded value or the error that stopped it.
 */
package detail

/** The detail that a request got, or its error. */
class DetailResult<T>(val data: T?, val error: Throwable? = null) {
    fun value(): T? = data
}
