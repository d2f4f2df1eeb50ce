/*
 * A fun interface, so a lambda can stand for the cancel action.
 */
package cancellation

fun interface Cancelable {
    fun cancel()
}
