/*
 * Defines the row models of an action row. Each button carries a string id, and rows compare by
 * that id alone, so the list diff keeps a button in place when its title or icon changes.
 * DualIconItem and LikeItem extend the shared ActionModel binding: one sets a second drawable
 * behind the icon, and the other sends taps on the icon and on the count to one callback.
 */
package actions

import android.graphics.drawable.Drawable
import android.widget.TextView
import com.ixvonex.module.video_play_detail_impl.R
import com.xwray.groupie.Item
import lists.ActionModel
import lists.ItemModel

/** A button of the action row that the row's click listener tells apart by [itemId]. */
interface ActionItem {
    fun itemId(): String
}

class TextItem(
    val id: String, title: CharSequence?, icon: Drawable?, iconTintColor: Int? = null,
    val tintIconOnTouch: Boolean = false
) : ActionModel(title, icon, iconTintColor), ActionItem {
    override fun itemId() = id
    /**
     * Any ActionItem with the same id counts as the same row, even one of another class, such as a
     * TextItem and an IconItem that both have the id "share".
     */
    override fun isSameAs(other: Item<*>) = other is ActionItem && other.itemId() == id
}

class IconItem(
    val id: String, title: CharSequence?, icon: Drawable?, iconTintColor: Int? = null,
    val tintIconOnTouch: Boolean = false, val isIconFill: Boolean = false
) : ActionModel(title, icon, iconTintColor), ActionItem {
    override fun itemId() = id
    override fun isSameAs(other: Item<*>) = other is ActionItem && other.itemId() == id
}

/** A button whose icon sits on a second drawable ([tint]) behind it. */
class DualIconItem(
    val id: String, title: CharSequence?, icon: Drawable?, val tint: Drawable?, iconTintColor: Int? = null,
    val isIconFill: Boolean = false
) : ActionModel(title, icon, iconTintColor), ActionItem {
    override fun itemId() = id
    override fun isSameAs(other: Item<*>) = other is ActionItem && other.itemId() == id

    override fun bind(viewHolder: ItemModel, position: Int) {
        super.bind(viewHolder, position)
        // Runs after the base binding, so the tint drawable is the icon's final background.
        viewHolder.itemView.findViewById<android.view.View>(R.id.action_icon).background = tint
    }
}

/** An empty slot. */
class SpacerItem : ActionModel()

/** Like and dislike in one button: the icon likes, the count beside it dislikes; each tap goes to [listener]. */
class LikeItem(
    val likeCount: Long, val isAltIcon: Boolean, val dislikeStyled: Boolean,
    private val listener: (String) -> Unit
) : ActionModel(if (likeCount > 0) likeCount.toString() else null) {
    override fun bind(viewHolder: ItemModel, position: Int) {
        super.bind(viewHolder, position)
        // Forces the row visible after the base binding. The title is the count only when it is
        // positive, so 12 shows "12" and 0 shows no text.
        viewHolder.itemView.visibility = android.view.View.VISIBLE
        viewHolder.itemView.findViewById<android.view.View>(R.id.action_icon).setOnClickListener { listener("like") }
        viewHolder.itemView.findViewById<TextView>(R.id.action_title).setOnClickListener { listener("dislike") }
    }
}
