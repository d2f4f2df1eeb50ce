/*
 * Shows a video as a half-width card in a two-column grid, with no player or preview.
 * Settings.isCompactMode() decides the duration text size, the placeholder and the progress bar
 * margins. The more, avatar and card clicks are each reported through the ExposureTracker
 * presenter first, then offered to the optional clickListener; the default action runs only if the
 * listener does not return true. Unbind detaches the three listeners and clears the avatar and
 * thumbnail image loads.
 */
package app.feed.items

import activityutil.findActivity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import bean.VideoBean
import channel.ChannelNavigator
import click.ClickDispatcher
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import databinding.TwoColumnVideoBinding
import util.DensityUtil
import diff.DiffItem
import exposure.ExposureTracker
import imageloader.ImageLoader
import itemtransmit.TransmitAware
import itemtype.ItemType
import lifecycleadapter.BaseItem
import music.MusicIcon
import scene.Scene
import config.Settings
import statusbar.StatusBarUtils

class TwoColumnVideoItem(
    override val videoBean: VideoBean,
    private val scene: Scene,
    override val transmit: ILanvoTixTransmit,
    private val clickListener: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?,
) : BaseItem<TwoColumnVideoBinding>(), TransmitAware {

    /**
     * Autoplay is fixed to false and the music icon to NONE, so this tracker is never asked for a
     * music entrance.
     */
    override val presenter: ExposureTracker = ExposureTracker(videoBean, scene, wrapTransmit(transmit), false, MusicIcon.NONE)

    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
    ): Int = totalSpanCount / 2

    override fun getType(): ItemType = ItemType.YTB_TWO_COLUMN

    override fun getLayoutId(): Int = R.layout.item_video_two_column

    override fun createBinding(itemView: View): TwoColumnVideoBinding {
        return TwoColumnVideoBinding.bind(itemView)
    }

    override fun unbind(binding: TwoColumnVideoBinding) {
        binding.ivMore.setOnClickListener(null)
        binding.ivAvatar.setOnClickListener(null)
        binding.root.setOnClickListener(null)
        ImageLoader.clear(binding.ivAvatar)
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun bind(binding: TwoColumnVideoBinding, position: Int, payloads: List<Any>) {
        binding.setVideoBean(videoBean)
        binding.setPosition(position)

        val context = binding.ivThumbnail.context

        // In compact mode the size comes straight from Settings; otherwise getDimension returns
        // pixels, which pxToDp turns into the dp value that the binding receives.
        val durationSize = if (Settings.isCompactMode()) {
            Settings.compactDurationSize()
        } else StatusBarUtils.pxToDp(context, context.resources.getDimension(R.dimen.video_duration_size))
        binding.setDurationSize(durationSize)

        // Unlike the duration size, the placeholder is chosen here too from the global compact
        // setting, not from the presenter.
        val drawable = AppCompatResources.getDrawable(context, if (Settings.isCompactMode()) {
            R.drawable.video_placeholder_alt
        } else R.drawable.video_placeholder)
        binding.setPlaceholder(drawable)

        binding.ivMore.setOnClickListener {
            presenter.reportClick(ClickTarget.More, it, videoBean, position, presenter.transmit())
            if (clickListener?.invoke(ClickTarget.More, it, videoBean, position, presenter.transmit()) != true) {
                ClickDispatcher.instance().onMoreClick(it, videoBean, presenter.transmit())
            }
        }
        binding.ivAvatar.setOnClickListener {
            presenter.reportClick(ClickTarget.Avatar, it, videoBean, position, presenter.transmit())
            // A true result from clickListener means it handled the tap; null or false falls
            // through to opening the channel, which needs an activity with a FragmentManager.
            if (clickListener?.invoke(ClickTarget.Avatar, it, videoBean, position, presenter.transmit()) != true) {
                val activity = it.context?.findActivity()
                activity?.supportFragmentManager?.let { fm ->
                    ChannelNavigator.openChannel(presenter.transmit(),
                        videoBean.channelId,
                        videoBean.channelUrl,
                        videoBean.channelName,
                        fm)
                }
            }
        }
        // Card taps go straight to the listener or ClickDispatcher, with no navigation interceptor
        // in between.
        binding.root.setOnClickListener {
            presenter.reportClick(ClickTarget.Item, it, videoBean, position, presenter.transmit())
            if (clickListener?.invoke(ClickTarget.Item, it, videoBean, position, presenter.transmit()) != true) {
                ClickDispatcher.instance().onItemClick(it, videoBean, presenter.transmit())
            }
        }
        // In compact mode the progress bar gets 2dp start and end margins, converted to pixels.
        // This only happens when its params are ConstraintLayout.LayoutParams, and assigning them
        // back makes the view lay out again.
        if (Settings.isCompactMode()) {
            binding.progress.layoutParams?.let {
                if (it is ConstraintLayout.LayoutParams) {
                    it.marginStart = DensityUtil.dpToPx(2)
                    it.marginEnd = DensityUtil.dpToPx(2)
                    binding.progress.layoutParams = it
                }
            }
        }
    }

    /**
     * Two cards count as the same when their video urls are equal.
     */
    override fun isSameItem(other: DiffItem<*>): Boolean {
        if (other !is TwoColumnVideoItem) return false
        return videoBean.url == other.videoBean.url
    }
}
