/*
 * Renders one video as a slide row list item with a thumbnail and a more button, and routes its
 * clicks. The adapter calls createBinding, then bind each time the row is shown, then unbind when
 * the view is released. bind fills data-binding variables from the video and Settings and attaches
 * both click handlers; unbind detaches them and clears the thumbnail load. Each click is recorded
 * on the tracker, then offered to the optional clickListener, and goes to ClickDispatcher unless
 * the listener returns true.
 */
package app.feed.items

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import click.ClickDispatcher
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import config.Settings
import databinding.SlideRowBinding
import imageloader.ImageLoader
import itemtype.ItemType
import lifecycleadapter.BaseItem
import listitem.DiffItem
import bean.VideoBean
import music.MusicIcon
import reporting.TransmitAware3
import scene.Scene
import exposure.ExposureTracker

class SlideRowItem(
    override val video: VideoBean,
    val scene: Scene,
    override val transmit: ILanvoTixTransmit,
    private val clickListener: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?
) : BaseItem<SlideRowBinding>(), TransmitAware3 {
    /**
     * Built once from this item's video and scene; both click handlers record through it before
     * any listener runs.
     */
    override val tracker = ExposureTracker(video, scene, transmit.withTransmit, false, MusicIcon.NONE)
    override val type: ItemType
        get() = ItemType.YTB_SLIDE_ROW
    override fun layoutId(): Int =
        R.layout.slide_row

    override fun createBinding(itemView: View) = SlideRowBinding.bind(itemView)

    /**
     * Identity for list diffing is the video URL alone, so another item type or a different URL
     * never matches.
     */
    override fun isSameAs(other: DiffItem<*>): Boolean =
        other is SlideRowItem && other.video.url == video.url

    override fun unbind(binding: SlideRowBinding) {
        binding.moreButton.setOnClickListener(null)
        binding.root.setOnClickListener(null)
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: SlideRowBinding, position: Int, payloads: List<Any>) {
        binding.video = video
        binding.position = position
        val settings = Settings
        binding.showDuration = settings.getShowDuration()
        // Settings is read on every bind, so a change to progress display shows up the next time
        // the row is bound.
        binding.thumbnailBackground = AppCompatResources.getDrawable(
            binding.root.context, if (settings.isProgressEnabled) R.drawable.bg_thumbnail_progress else R.drawable.bg_thumbnail
        )
        // position is captured in this lambda, so clicks report the index from the most recent
        // bind.
        binding.moreButton.setOnClickListener { view ->
            onMoreClick(position, view)
        }
        binding.root.setOnClickListener { view ->
            onItemClick(position, view)
        }
    }

    // The listener may consume the click; otherwise the dispatcher handles it.
    private fun onItemClick(position: Int, view: View) {
        val target = ClickTarget.Item
        tracker.trackClick(target, view, video, position, tracker.getPageName())
        // A null listener yields null, which is not true, so the dispatcher runs; only an explicit
        // true from the listener stops it.
        if (clickListener?.invoke(target, view, video, position, tracker.getPageName()) != true) {
            ClickDispatcher.instance().handle(view, video, tracker.getPageName())
        }
    }

    private fun onMoreClick(position: Int, view: View) {
        val target = ClickTarget.More
        tracker.trackClick(target, view, video, position, tracker.getPageName())
        if (clickListener?.invoke(target, view, video, position, tracker.getPageName()) != true) {
            ClickDispatcher.instance().handleMore(view, video, tracker.getPageName())
        }
    }

}
