/*
 * Two process-wide flags: setHidden records the user's choice and clears isShown, while show sets
 * isShown only when the overlay is not hidden and the FragmentManager is not destroyed.
 */
package app.player.overlay

import androidx.fragment.app.FragmentManager

/** Whether the mini-player overlay over the detail page is shown, and whether the user hid it. */
object OverlayState {
    var isShown = false
        private set
    var isHidden = false
        private set

    fun show(fm: FragmentManager) {
        isShown = !isHidden && !fm.isDestroyed
    }

    fun setHidden(hidden: Boolean) {
        isHidden = hidden
        if (hidden) isShown = false
    }
}
