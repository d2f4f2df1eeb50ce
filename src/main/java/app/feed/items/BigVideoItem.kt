/*
 * Shows one video as a half-width feed card: it binds a VideoBean into a BigVideoBinding, loads
 * the thumbnail through a VideoPlayer, binds the preview and wires the more, avatar, music and
 * whole-card clicks. An ExposureTracker presenter ties this together: it is told when the card is
 * attached and detached, it reports each click before anything else happens, and it supplies the
 * transmit value passed on with every event. For each click, the optional clickListener is offered
 * the event next, and the default action runs only if the listener does not return true. Unbind
 * releases the presenter and player and clears listeners and image loads.
 */
package app.feed.items

import activityutil.findActivity
import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.core.view.isVisible
import androidx.lifecycle.findViewTreeLifecycleOwner
import bean.VideoBean
import channel.ChannelNavigator
import click.ClickDispatcher
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import diff.DiffItem
import exposure.ExposureTracker
import imageloader.ImageLoader
import itemtransmit.MusicTransmitAware
import itemtype.ItemType
import lifecycleadapter.BaseItem
import music.MusicIcon
import navigation.NavigationInterceptor
import navigation.NavigationParams
import player.VideoPlayer
import scene.Scene
import videobinding.BigVideoBinding

class BigVideoItem(
    override val videoBean: VideoBean,
    private val scene: Scene,
    override val transmit: ILanvoTixTransmit,
    private val autoPlay: Boolean,
    private val musicIcon: MusicIcon,
    val clickListener: ((ClickTarget, View, VideoBean, Int, ILanvoTixTransmit) -> Boolean)?,
) : BaseItem<BigVideoBinding>(), MusicTransmitAware {

    /**
     * Built once per item, so every bind, listener, attach and detach of this item shares the same
     * tracker; click handlers pass presenter.transmit() on, not the constructor's transmit.
     */
    override val presenter: ExposureTracker = ExposureTracker(videoBean, scene, wrapTransmit(transmit), autoPlay, musicIcon)

    /**
     * Stays alive from bind to unbind so it can be released; null while unbound.
     */
    private var player: VideoPlayer? = null

    /**
     * Integer half of the grid, e.g. 4 spans gives 2 and 3 spans gives 1.
     */
    override fun getSpanSize(
        totalSpanCount: Int,
        position: Int,
    ): Int = totalSpanCount / 2

    override fun getType(): ItemType = ItemType.YTB_BIG

    override fun getLayoutId(): Int = R.layout.item_video_big

    override fun createBinding(itemView: View): BigVideoBinding {
        return BigVideoBinding.bind(itemView)
    }

    /**
     * Setting player to null after release means the release call at the start of the next bind
     * finds nothing to release again.
     */
    override fun unbind(binding: BigVideoBinding) {
        presenter.release()
        binding.ivMore.setOnClickListener(null)
        binding.ivMusic.setOnClickListener(null)
        binding.ivAvatar.setOnClickListener(null)
        binding.root.setOnClickListener(null)
        ImageLoader.clear(binding.ivAvatar)
        player?.release()
        player = null
        ImageLoader.clear(binding.ivThumbnail)
    }

    override fun onAttached(viewHolder: BaseItem.ViewHolder<BigVideoBinding>) {
        super.onAttached(viewHolder)
        // adapterPosition is read at attach time, so it may be RecyclerView.NO_POSITION (-1) while
        // an update is pending.
        presenter.onItemAttached(viewHolder.itemView, viewHolder.binding().ivThumbnail, viewHolder.adapterPosition)
    }

    override fun onDetached(viewHolder: BaseItem.ViewHolder<BigVideoBinding>) {
        super.onDetached(viewHolder)
        presenter.onItemDetached(viewHolder.itemView)
    }

    override fun bind(binding: BigVideoBinding, position: Int, payloads: List<Any>) {
        binding.setVideoBean(videoBean)
        binding.setPosition(position)

        // Compact style, as judged by the presenter, picks the alternate placeholder; the same
        // drawable is later passed twice to VideoPlayer.
        val drawable = AppCompatResources.getDrawable(binding.root.context,if (presenter.isCompactStyle()){
            R.drawable.video_placeholder_alt
        } else R.drawable.video_placeholder)
        binding.setCompactStyle(presenter.isCompactStyle())
        // Each bind releases the previous player, then builds and loads a new one for this video's
        // service, id and thumbnail.
        player?.release()
        player = VideoPlayer(
            binding.ivThumbnail,
            videoBean.serviceId,
            videoBean.id,
            drawable,
            drawable,
            videoBean.thumbnailUrl,
            presenter.previewType()).also {
            it.load()
        }
        // Writing "!= true" also covers a null clickListener: the safe call yields null, null is
        // not true, so ClickDispatcher runs; only an explicit true from the listener suppresses
        // it.
        binding.ivMore.setOnClickListener {
            presenter.reportClick(ClickTarget.More, it, videoBean, position, presenter.transmit())
            if (clickListener?.invoke(ClickTarget.More, it, videoBean, position, presenter.transmit()) != true) {
                ClickDispatcher.instance().onMoreClick(it, videoBean, presenter.transmit())
            }
        }

        binding.ivAvatar.setOnClickListener {
            presenter.reportClick(ClickTarget.Avatar, it, videoBean, position, presenter.transmit())
            if (clickListener?.invoke(ClickTarget.Avatar, it, videoBean, position, presenter.transmit()) != true) {
                // With no activity or no FragmentManager, the click is reported but no channel
                // opens.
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
        // The music entrance follows musicIcon: hidden and with no listener when hasIcon() is
        // false; MusicIcon.BACKGROUND picks the background icon, and every other value uses the
        // plain one.
        binding.ivMusic.also {
            it.isVisible = musicIcon.hasIcon()
            it.setImageDrawable(AppCompatResources.getDrawable(it.context,
                if (musicIcon == MusicIcon.BACKGROUND) {
                    R.drawable.ic_music_background
                } else R.drawable.ic_music))
            // Passing null clears a listener left on a recycled view by an earlier bind.
            it.setOnClickListener(if (musicIcon.hasIcon()) {
                View.OnClickListener { v ->
                    presenter.reportClick(ClickTarget.MusicEntrance, v, videoBean, position, presenter.transmit())
                    if (clickListener?.invoke(ClickTarget.MusicEntrance,
                            v,
                            videoBean,
                            position,
                            presenter.transmit()) != true) {
                        ClickDispatcher.instance().onMusicClick(v, videoBean, presenter.transmit())
                    }
                }
            } else null)
        }

        binding.root.setOnClickListener {
            presenter.reportClick(ClickTarget.Item, it, videoBean, position, presenter.transmit())
            val context = it.context
            //尝试导航
            val activity = context?.findActivity()
            val lifecycleOwner = it.findViewTreeLifecycleOwner()
            // Wrapping the listener-or-dispatcher fallback in a lambda lets it run either now or
            // later through the navigation interceptor.
            val navCall = {
                if (clickListener?.invoke(ClickTarget.Item, it, videoBean, position, presenter.transmit()) != true) {
                    ClickDispatcher.instance().onItemClick(it, videoBean, presenter.transmit())
                }
            }
            // Navigation goes through NavigationInterceptor only when both an activity and a
            // view-tree lifecycle owner exist. The page name is scene.reportName() for Featured,
            // SearchResult, Trending and VideoDetail, and "other" for any other scene; otherwise
            // navCall runs straight away.
            if (activity != null && lifecycleOwner != null) {
                NavigationInterceptor.intercept(NavigationParams.Page(when (scene) {
                    Scene.Featured, Scene.SearchResult, Scene.Trending, Scene.VideoDetail -> scene.reportName()
                    else -> "other"
                }), null, Pair(lifecycleOwner, ItemNavigationCallback(navCall)))
            } else {
                navCall.invoke()
            }
        }
        // Preview binding comes last, after the player for this bind exists; the fifth view
        // argument is null for this layout.
        presenter.bindPreview(position,
            binding.simplePlayerContainer,
            binding.ivThumbnail,
            binding.loadingPreview,
            null,
            binding.ivLoop,
            payloads)

    }

    /**
     * Identity rests on the video url alone, so two items with the same url count as the same even
     * when other fields differ.
     */
    override fun isSameItem(other: DiffItem<*>): Boolean {
        if (other !is BigVideoItem) return false
        return videoBean.url == other.videoBean.url
    }

}
