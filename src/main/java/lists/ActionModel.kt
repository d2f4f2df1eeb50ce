/*
 * Every bind looks up the icon and title views again, then sets the icon, tint, title and
 * visibility from this model's fields.
 */
package lists

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixvonex.module.video_play_detail_impl.R
import com.xwray.groupie.Item

/** One button of the player action row: an icon over its title, in the row's horizontal list. */
abstract class ActionModel(
    val title: CharSequence? = null,
    val icon: Drawable? = null,
    val iconTintColor: Int? = null
) : Item<ItemModel>() {
    override fun getLayoutId() = R.layout.item_player_action

    override fun bind(viewHolder: ItemModel, position: Int) {
        val iconView = viewHolder.itemView.findViewById<ImageView>(R.id.action_icon)
        iconView.setImageDrawable(icon)
        // Clearing matters because holders are reused, and a tint left over from an earlier button
        // would stay on this one.
        iconTintColor?.let { iconView.setColorFilter(it) } ?: iconView.clearColorFilter()
        viewHolder.itemView.findViewById<TextView>(R.id.action_title).text = title
        // INVISIBLE rather than GONE keeps an empty button's space, so its neighbours hold their
        // places in the row.
        viewHolder.itemView.visibility = if (title == null && icon == null) View.INVISIBLE else View.VISIBLE
    }
}
