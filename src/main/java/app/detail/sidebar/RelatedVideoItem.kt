/*
 * Binds one related-video row: the thumbnail, title, channel name, a live or duration badge, and a
 * meta line built from the view count and publish time. Both a tap and a long press pass the video
 * and the result of transmit.cloneAll() to a RelatedVideoListener, so each event gets its own
 * cloneAll() result rather than the stored transmit field. Identity for list diffing rests on the
 * video URL alone.
 */
package app.detail.sidebar

import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import com.ixvonex.module.video_play_detail_impl.R
import databinding.RelatedVideoBinding
import diff.DiffItem
import imageloader.ImageLoader
import itemtype.ItemType
import itemtype.TypedItem
import lifecycleadapter.BaseItem
import textformat.TextJoiner

class RelatedVideoItem internal constructor(
    val video: IBusinessVideo,
    private val listener: RelatedVideoListener,
    private val transmit: ILanvoTixTransmit
) : BaseItem<RelatedVideoBinding>(), TypedItem {

    internal interface RelatedVideoListener {

        fun onItemTap(
            video: IBusinessVideo,
            transmit: ILanvoTixTransmit
        )

        fun onItemLongClick(
            video: IBusinessVideo,
            transmit: ILanvoTixTransmit
        )

    }

    override fun getType(): ItemType {
        return ItemType.YTB_SMALL
    }

    override fun getLayoutRes(): Int {
        return R.layout.td;
    }

    override fun onCreateBinding(itemView: View): RelatedVideoBinding {
        return RelatedVideoBinding.bind(itemView)
    }

    override fun onBind(binding: RelatedVideoBinding, position: Int,
        payloads: List<Any>
    ) {
        binding.root.setOnClickListener(
            View.OnClickListener { view -> onItemClick(view) }
        )

        binding.root.setOnLongClickListener(
            View.OnLongClickListener { view -> onLongClick(view) }
        )

        // The same drawable serves as placeholder and error image, so a failed load looks the same
        // as one still pending.
        ImageLoader.with(binding.itemThumbnailView)
            .load(video.thumbnailUrl)
            .placeholder(com.ixvonex.base_impl.R.drawable.tv)
            .error(com.ixvonex.base_impl.R.drawable.tv)
            .into(binding.itemThumbnailView)

        binding.titleView.text = video.title
        binding.channelNameView.text = video.channelName

        // Live takes precedence over duration: a live video always gets the fixed live label and
        // its own colour, whatever its duration string holds.
        if (video.isLive) {
            binding.itemDurationView.visibility = View.VISIBLE
            binding.itemDurationView.setText(R.string.q)
            binding.itemDurationView.setBackgroundColor(
                ContextCompat.getColor(binding.root.context,
                    R.color.ra
                )
            )
        } else {
            if (video.duration.length > 0) {
                binding.itemDurationView.visibility = View.VISIBLE
                binding.itemDurationView.text = video.duration
                binding.itemDurationView.setBackgroundColor(
                    ContextCompat.getColor(binding.root.context,
                        R.color.y
                    )
                )
            } else {
                // Hiding the badge here matters, because a recycled view could otherwise keep the
                // badge from an earlier row.
                binding.itemDurationView.visibility = View.GONE
            }

        }

        binding.metaView.text = buildMetaText(video)
    }

    override fun onUnbind(binding: RelatedVideoBinding) {
        ImageLoader.clear(binding.itemThumbnailView)
        binding.root.setOnClickListener(null)
        binding.root.setOnLongClickListener(null)
    }

    override fun isSameItem(other: DiffItem<*>): Boolean {
        // Rows match by URL, so an updated title or count for the same URL still counts as the
        // same item.
        return other is RelatedVideoItem
            && other.video.url == video.url
    }

    /**
     * When both parts are present they are merged by TextJoiner.join(viewCount, publishAt). When
     * only one is non-empty, that part is returned alone, and when neither is, the result is "".
     */
    fun buildMetaText(video: IBusinessVideo): String {
        var info = if (!TextUtils.isEmpty(video.viewCount))
            video.viewCount else ""

        val publishAt = video.publishAt
        if (!TextUtils.isEmpty(publishAt)) {
            if (info.isEmpty()) info = publishAt
            else {
                info = TextJoiner.join(info, publishAt)
            }
        }
        return info
    }

    private fun onItemClick(view: View) {
        listener.onItemTap(video, transmit.cloneAll())
    }

    /**
     * Returning true consumes the long press, so no tap is delivered after it.
     */
    private fun onLongClick(view: View): Boolean {
        listener.onItemLongClick(video, transmit.cloneAll())
        return true
    }
}
