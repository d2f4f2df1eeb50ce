/*
 * Wraps the detail sidebar's inflated row layouts and the playlist panel: each class's static bind
 * takes an existing view, and its constructor looks each child up by id once. Most classes only
 * expose views for callers to fill. PlayerActionsBinding switches between its list and a loading
 * view and sets the row colour, and PlaylistPanelBinding takes a panel whose three LiveData texts
 * it copies or follows. Live updates need the binding's lifecycleOwner set before panel is
 * assigned, because the observers are attached only at that point.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import app.detail.sidebar.PlaylistPanel
import com.ixvonex.module.video_play_detail_impl.R

// Bindings of the detail sidebar's rows (item_player_actions_simple, ch, td, item_player_actions) and of the
// playlist panel (playlist_panel).

/** A binding that holds only its root; also ClickItemBinding and EmptyBinding. */
class SimpleBinding private constructor(root: View) : ViewDataBinding(root) {
    companion object { @JvmStatic fun bind(view: View) = SimpleBinding(view) }
}

/**
 * Exposes the channel row's views and writes none of them itself.
 */
class ChannelSectionBinding private constructor(root: View) : ViewDataBinding(root) {
    val channelView: View = root.findViewById(R.id.channel_view)
    val detailUploaderThumbnailView: ImageView = root.findViewById(R.id.detail_uploader_thumbnail_view)
    val titleView: TextView = root.findViewById(R.id.title_view)
    val channelNameView: TextView = root.findViewById(R.id.channel_name_view)
    val detailChannelSubscribe: TextView = root.findViewById(R.id.detail_channel_subscribe)

    companion object { @JvmStatic fun bind(view: View) = ChannelSectionBinding(view) }
}

class RelatedVideoBinding private constructor(root: View) : ViewDataBinding(root) {
    val itemThumbnailView: ImageView = root.findViewById(R.id.item_thumbnail_view)
    val titleView: TextView = root.findViewById(R.id.title_view)
    val channelNameView: TextView = root.findViewById(R.id.channel_name_view)
    val itemDurationView: TextView = root.findViewById(R.id.item_duration_view)
    val metaView: TextView = root.findViewById(R.id.meta_view)

    companion object { @JvmStatic fun bind(view: View) = RelatedVideoBinding(view) }
}

class PlayerActionsBinding private constructor(root: View) : ViewDataBinding(root) {
    val recycler: RecyclerView = root.findViewById(R.id.recycler)
    private val loading: View = root.findViewById(R.id.actions_loading)

    /**
     * INVISIBLE keeps the list's layout space while the loading view shows; for example, false
     * hides the loading view and shows the list.
     */
    fun setIsLoading(isLoading: Boolean) {
        loading.visibility = if (isLoading) View.VISIBLE else View.GONE
        recycler.visibility = if (isLoading) View.INVISIBLE else View.VISIBLE
    }

    /** The light theme draws the row on a light background. */
    fun setIsLightTheme(isLight: Boolean) = root.setBackgroundColor(if (isLight) 0xFFFFFFFF.toInt() else 0xFF212121.toInt())

    companion object { @JvmStatic fun bind(view: View) = PlayerActionsBinding(view) }
}

class PlaylistPanelBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    val tvVideoIndex: TextView = root.findViewById(R.id.tv_video_index)
    private val tvTitle: TextView = root.findViewById(R.id.tv_title)
    private val tvChannel: TextView = root.findViewById(R.id.tv_channel)

    /** The panel whose title, channel line and "i/n" index the views show; a tap goes to its listener. */
    var panel: PlaylistPanel? = null
        set(value) {
            field = value
            value ?: return
            // The listener is fetched at tap time, so the panel's current listener is the one
            // called.
            root.setOnClickListener { value.getListener().onPanelClick() }
            show(value.getTitle(), tvTitle)
            show(value.getChannelName(), tvChannel)
            show(value.getIndexText(), tvVideoIndex)
        }

    /**
     * Without a lifecycle owner the current value (null if there is none yet) is copied once and
     * later changes are not shown; with an owner, observe keeps the text in step while the owner
     * is at least started.
     */
    private fun show(data: LiveData<String>, view: TextView) {
        val owner = lifecycleOwner
        if (owner == null) view.text = data.value else data.observe(owner) { view.text = it }
    }

    companion object { @JvmStatic fun bind(view: View) = PlaylistPanelBinding(view) }
}
