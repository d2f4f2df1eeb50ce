/*
 * Shows a removed video as a half-width card with an undo button whose tap calls the undoCall
 * lambda given by the creator. Unbind removes the button listener and clears the avatar and
 * thumbnail image loads. Two cards count as the same when their video urls match.
 */
package app.feed.items

import android.view.View
import bean.VideoBean
import com.ixvonex.page.list_business_impl.R
import databinding.UndoCardBinding
import diff.DiffItem
import imageloader.ImageLoader
import lifecycleadapter.BaseItem

class UndoCardItem(
    private val videoBean: VideoBean,
    private val undoCall:()->Unit
) : BaseItem<UndoCardBinding>() {

    /**
     * The tapped view is ignored, and undoCall takes no arguments, so the creator's lambda must
     * already hold whatever it needs to restore the item.
     */
    private fun onUndoClicked(v: View) {
        undoCall.invoke()
    }

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
    ): Int = totalSpanCount / 2

    override fun getLayoutId(): Int = R.layout.item_undo_card

    override fun createBinding(itemView: View): UndoCardBinding {
        return UndoCardBinding.bind(itemView)
    }

    override fun unbind(binding: UndoCardBinding) {
        binding.btnUndo.setOnClickListener(null)
        ImageLoader.clear(binding.ivAvatar)
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: UndoCardBinding, position: Int, payloads: List<Any>) {
        binding.setVideoBean(videoBean)
        binding.setPosition(position)
        // The listener is set on every bind and removed in unbind, so a recycled button never
        // calls an older item's undoCall.
        binding.btnUndo.setOnClickListener {
            onUndoClicked(it)
        }

    }

    override fun isSameItem(other: DiffItem<*>): Boolean {
        if (other !is UndoCardItem) return false
        return videoBean.url == other.videoBean.url
    }

}
