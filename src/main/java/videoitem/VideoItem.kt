/*
 * A list card for one video. bind writes the title, channel and duration into a SimpleVideoBinding
 * and sends a root tap to onClick with ClickTarget.Item. unbind removes that listener when the
 * view is recycled, and isSameAs matches cards by video id for list diffing. The private
 * constructor means cards are built only through create.
 */
package videoitem

import android.view.View
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.search_impl.R
import databinding.SimpleVideoBinding
import groupadapter.DiffItem
import itemtype.ItemType
import itemtype.TypedItem
import lifecycleadapter.BaseItem
import music.MusicIcon
import scene.Scene
import bean.VideoBean

/** A video card of a list, in the style [type]: its title, channel and duration; a tap goes to [onClick]. */
class VideoItem private constructor(
    private val type: ItemType,
    val video: VideoBean,
    val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    val musicIcon: MusicIcon,
    private val onClick: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?
) : BaseItem<SimpleVideoBinding>(), TypedItem {
    override fun getType() = type

    override fun bind(binding: SimpleVideoBinding, position: Int, payloads: List<Any>) {
        binding.tvTitle.text = video.title
        binding.tvChannel.text = video.channelName
        binding.tvDuration.text = video.duration
        // The lambda captures position at bind time, so a card that moves without being bound
        // again reports its old position. The Boolean that onClick returns is ignored here.
        binding.root.setOnClickListener { onClick?.invoke(ClickTarget.Item, it, video, position, transmit) }
    }

    /**
     * Clearing the listener releases the recycled view's hold on this item, its video and onClick.
     */
    override fun unbind(binding: SimpleVideoBinding) = binding.root.setOnClickListener(null)

    /**
     * Only the id is compared, so a card of the same video with a changed title still counts as
     * the same item.
     */
    override fun isSameAs(other: DiffItem<*>) = other is VideoItem && other.video.id == video.id

    override fun getLayout(): Int = R.layout.item_search_video

    override fun createBinding(itemView: View) = SimpleVideoBinding.bind(itemView)

    companion object {
        /** The card of [video] in [scene]; [compact] asks for the small form, which a simple card already is. */
        fun create(
            type: ItemType, video: VideoBean, scene: Scene, transmit: ILanvoTixTransmit, compact: Boolean,
            musicIcon: MusicIcon, onClick: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?
        ) = VideoItem(type, video, scene, transmit, musicIcon, onClick)
    }
}
