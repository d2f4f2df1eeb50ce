/*
 * Renders one video as a small list item whose only clickable area is the whole row. bind fills
 * data-binding variables from the video and Settings, attaches the row click handler, and insets
 * the progress bar when progress display is on. unbind removes the handler and clears the
 * thumbnail load. A click is recorded on the tracker, offered to the optional listener, and goes
 * to ClickDispatcher unless the listener returns true.
 */
package app.feed.items

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import click.ClickDispatcher
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import config.Settings
import databinding.SmallVideoBinding
import util.DensityUtil
import imageloader.ImageLoader
import itemtype.ItemType
import lifecycleadapter.BaseItem
import listitem.DiffItem
import bean.VideoBean
import music.MusicIcon
import reporting.TransmitAware2
import scene.Scene
import exposure.ExposureTracker

class SmallVideoItem(
    override val video: VideoBean,
    val scene: Scene,
    override val transmit: ILanvoTixTransmit,
    private val clickListener: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?
) : BaseItem<SmallVideoBinding>(), TransmitAware2 {
    override val tracker = ExposureTracker(video, scene, transmit.withTransmit, false, MusicIcon.NONE)
    override val type: ItemType
        get() = ItemType.YTB_SMALL
    override fun layoutId(): Int =
        R.layout.small_video

    override fun createBinding(itemView: View) = SmallVideoBinding.bind(itemView)

    /**
     * Equality, and through it isSameAs, depends only on the video URL, so items with the same URL
     * but different scenes or transmits compare equal.
     */
    override fun equals(other: Any?): Boolean =
        other is SmallVideoItem && other.video.url == video.url

    override fun isSameAs(other: DiffItem<*>): Boolean = equals(other)

    override fun unbind(binding: SmallVideoBinding) {
        binding.root.setOnClickListener(null)
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: SmallVideoBinding, position: Int, payloads: List<Any>) {
        binding.video = video
        binding.position = position
        val settings = Settings
        binding.showDuration = settings.getShowDuration()
        binding.thumbnailBackground = AppCompatResources.getDrawable(
            binding.root.context, if (settings.isProgressEnabled) R.drawable.bg_thumbnail_progress else R.drawable.bg_thumbnail
        )
        // position is captured here, so a click reports the index from the last bind.
        binding.root.setOnClickListener { view ->
            onItemClick(position, view)
        }
        // With progress enabled the bar is inset by 2 dp on each side; the margins are set only in
        // this branch.
        if (settings.isProgressEnabled) {
            val progress = binding.progress
            // Only ConstraintLayout params are changed here; any other params type leaves the bar
            // as laid out.
            val params = progress.layoutParams as? ConstraintLayout.LayoutParams
            if (params != null) {
                params.marginStart = DensityUtil.dp(2)
                params.marginEnd = DensityUtil.dp(2)
                progress.layoutParams = params
            }
        }
    }

    // The listener may consume the click; otherwise the dispatcher handles it.
    private fun onItemClick(position: Int, view: View) {
        val target = ClickTarget.Item
        tracker.trackClick(target, view, video, position, tracker.getPageName())
        // A missing listener, or one returning false, lets the dispatcher handle the click; only
        // true suppresses it.
        if (clickListener?.invoke(target, view, video, position, tracker.getPageName()) != true) {
            ClickDispatcher.instance().handle(view, video, tracker.getPageName())
        }
    }

}
