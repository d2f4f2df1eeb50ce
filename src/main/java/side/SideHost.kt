/*
 * Implementers close their side panels when onClose is called.
 */
package side

/** A page that shows panels at its side and closes them. */
interface SideHost {
    fun onClose()
}
