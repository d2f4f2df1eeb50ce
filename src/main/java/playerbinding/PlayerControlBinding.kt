/*
 * Inflates the player_control layout and looks up its three views once, so callers use them as
 * fields instead of calling findViewById.
 */
package playerbinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.ixvonex.plus.R

/** Binding of player_control: the sound icon, the close button and the remaining-time text. */
class PlayerControlBinding private constructor(val root: View) {
    val soundIcon: ImageView = root.findViewById(R.id.sound_icon)
    val closeButton: View = root.findViewById(R.id.close_button)
    val progressText: TextView = root.findViewById(R.id.progress_text)

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): PlayerControlBinding {
            // The view is inflated with attach false, so parent supplies the layout params but
            // does not receive the view. addView then runs only when attachToParent is true, and a
            // null parent means nothing is added.
            val view = inflater.inflate(R.layout.player_control, parent, false)
            if (attachToParent) parent?.addView(view)
            return PlayerControlBinding(view)
        }
    }
}
