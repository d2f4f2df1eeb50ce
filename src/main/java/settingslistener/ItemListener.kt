/*
 * onItemSelected forwards to onItemClick, so implementers override only onItemClick.
 */
package settingslistener

/** Told the key of the settings entry that was tapped; the two names mean the same. */
interface ItemListener {
    fun onItemClick(key: String)

    fun onItemSelected(key: String) = onItemClick(key)
}
