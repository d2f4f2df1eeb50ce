/*
 * Builds the controls a broadcast Intent asks for, falling back to a given value when the intent
 * says nothing.
 */
package playerdetail

import android.content.Intent

/** The controls a player broadcast asks for; [simplified] ones show no panel. */
class PlayerControls(val simplified: Boolean) : DetailType() {
    /**
     * Example: an intent with simplified=true yields PlayerControls(true). An intent without the
     * extra returns fallback, which may be null.
     */
    companion object {
        /** The controls in [intent]'s "simplified" extra, or [fallback] when it has none. */
        fun fromIntent(intent: Intent, fallback: PlayerControls?): PlayerControls? =
            if (intent.hasExtra("simplified")) PlayerControls(intent.getBooleanExtra("simplified", false)) else fallback
    }
}
