/*
 * These ids are passed to setVariable; a binding without the variable ignores it.
 */
package binding

/** Ids of the layout variables that the bindings take (the numbers the code uses). */
object BR {
    const val item = 63
    const val itemEvent = 65
    const val position = 91
}
