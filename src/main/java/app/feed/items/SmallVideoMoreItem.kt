/*
 * Renders one video as a small list item with a separate more button. It combines the two-button
 * click routing of the slide row with the progress-bar inset of the plain small item. bind sets
 * data-binding variables, picks the thumbnail background from Settings, and attaches both
 * handlers; unbind detaches both and clears the thumbnail load. Every click is recorded on the
 * tracker first, then offered to the optional listener, and reaches ClickDispatcher unless the
 * listener returns true.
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
import databinding.SmallVideoMoreBinding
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

class SmallVideoMoreItem(
    override val video: VideoBean,
    val scene: Scene,
    override val transmit: ILanvoTixTransmit,
    private val clickListener: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?
) : BaseItem<SmallVideoMoreBinding>(), TransmitAware2 {
    override val tracker = ExposureTracker(video, scene, transmit.withTransmit, false, MusicIcon.NONE)
    override val type: ItemType
        get() = ItemType.YTB_SMALL
    override fun layoutId(): Int =
        R.layout.small_video_more

    override fun createBinding(itemView: View) = SmallVideoMoreBinding.bind(itemView)

    /**
     * Diff identity is the video URL; only another SmallVideoMoreItem with the same URL matches.
     */
    override fun isSameAs(other: DiffItem<*>): Boolean =
        other is SmallVideoMoreItem && other.video.url == video.url

    override fun unbind(binding: SmallVideoMoreBinding) {
        binding.moreButton.setOnClickListener(null)
        binding.root.setOnClickListener(null)
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: SmallVideoMoreBinding, position: Int, payloads: List<Any>) {
        binding.video = video
        binding.position = position
        val settings = Settings
        binding.showDuration = settings.getShowDuration()
        // The progress background is chosen from the same flag that later decides the bar's inset,
        // so both follow one Settings value per bind.
        binding.thumbnailBackground = AppCompatResources.getDrawable(
            binding.root.context, if (settings.isProgressEnabled) R.drawable.bg_thumbnail_progress else R.drawable.bg_thumbnail
        )
        // moreButton has its own listener, so a tap on it runs onMoreClick and not the row
        // handler.
        binding.moreButton.setOnClickListener { view ->
            onMoreClick(position, view)
        }
        binding.root.setOnClickListener { view ->
            onItemClick(position, view)
        }
        // With progress enabled the bar gets a 2 dp margin on each side, and only when its params
        // are ConstraintLayout params.
        if (settings.isProgressEnabled) {
            val progress = binding.progress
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
        // Null or false from the listener sends the row click to handle; only true consumes it.
        if (clickListener?.invoke(target, view, video, position, tracker.getPageName()) != true) {
            ClickDispatcher.instance().handle(view, video, tracker.getPageName())
        }
    }

    /**
     * Follows the same record, offer, fall back order as onItemClick, but tags the click as More
     * and falls back to handleMore.
     */
    private fun onMoreClick(position: Int, view: View) {
        val target = ClickTarget.More
        tracker.trackClick(target, view, video, position, tracker.getPageName())
        if (clickListener?.invoke(target, view, video, position, tracker.getPageName()) != true) {
            ClickDispatcher.instance().handleMore(view, video, tracker.getPageName())
        }
    }

}
