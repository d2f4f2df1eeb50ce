/*
 * A single-method interface, so a lambda can supply it.
 */
package control

/** What a goods carousel shows: [showPlatform] shows the shop's badge on campaign cards. */
fun interface ShowControl {
    fun showPlatform(): Boolean
}
