/*
 * Allows one owner at a time: claim succeeds if the token is free or already held by that name,
 * and only the owner can release it.
 */
package conflict

/** Lets one of the page's overlays (guide, ads, dialogs) claim the screen so that others hold back. */
class UiConflictToken {
    var owner: String? = null
        private set

    fun claim(name: String): Boolean = (owner == null || owner == name).also { if (it) owner = name }

    fun release(name: String) {
        if (owner == name) owner = null
    }
}
