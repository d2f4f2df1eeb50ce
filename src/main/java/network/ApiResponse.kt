/*
 * An immutable envelope; a missing status defaults to 0 and missing data to null.
 */
package network

/** The server's reply envelope: a status code and the data. */
class ApiResponse<T>(private val status: Int = 0, private val data: T? = null) {
    fun getStatus(): Int = status

    fun getData(): T? = data
}
