/*
 * Wraps an inflated game row: the container and title views are looked up once when the binding is
 * built, and setEntity copies the entity's title into the title view.
 */
package s9

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import app.gamedb.TabGameEntity
import com.ixvonex.ad.adbusiness.R

/** Binding of w2, a game row: the game's title in a tappable container. */
class GameItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val title: TextView = root.findViewById(R.id.title)

    /**
     * Only the title is shown; the container is exposed so callers can attach the tap.
     */
    fun setEntity(entity: TabGameEntity) {
        title.text = entity.title
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = GameItemBinding(view)
    }
}
