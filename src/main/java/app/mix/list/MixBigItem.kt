/*
 * Binds one mix entry into the large list-row layout and routes its three tap targets (the row,
 * the more button and the music icon) to handlers. Each handler first offers the tap to the
 * optional clickListener. It falls back to MixActions unless that listener returns true. Settings
 * is read on every bind, so title visibility and card styling follow the current setting each time
 * a row is rebound. onUnbindViewHolder removes the listeners and the thumbnail load that
 * onBindViewHolder installs.
 */
package app.mix.list

import android.view.View
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import scene.Scene
import resource.ResourceUtils
import listbinding.MixBigItemBinding
import bean.MixesBean
import lifecycleadapter.BaseItem
import click.MixesPosition
import imageloader.ImageLoader
import config.Settings
import itemtype.ItemType
import bridge.MixesBridge
import music.MusicIcon
import diff.DiffItem
import actions.MixActions
import musictrack.MusicIconTracker
import itemtrack.ItemTracker

/**
 * clickListener returns true when it has handled a tap; a null listener or a false result lets the
 * default MixActions handler run.
 */
class MixBigItem(
    private val mixesBean: MixesBean, private val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    private val musicIcon: MusicIcon,
    private val clickListener: ((position: MixesPosition, view: View, bean: MixesBean,
    index: Int, transmit: ILanvoTixTransmit?) -> Boolean)?
) : BaseItem<MixBigItemBinding>(), MixesBridge {

    override val type: ItemType
        get() = ItemType.YTB_BIG

    override fun onCreateViewHolder(itemView: View) = MixBigItemBinding.bind(itemView)

    /**
     * Detaches every listener set in onBindViewHolder and clears the thumbnail through
     * ImageLoader, so a recycled view no longer calls back into this item.
     */
    override fun onUnbindViewHolder(binding: MixBigItemBinding) {
        binding.apply {
            moreButton.setOnClickListener(null)
            musicIcon.setOnClickListener(null)
            root.setOnClickListener(null)
            ImageLoader.clear(ivThumbnail)
        }
    }

    override fun onBindViewHolder(binding: MixBigItemBinding, position: Int, payloads: List<Any>) {
        binding.apply {
            mixBean = getMixBean()
            this.position = position
            showTitle = Settings.isTitleShown()

            backgroundDrawable = AppCompatResources.getDrawable(
                root.context,
                if (Settings.isCardStyle()) R.drawable.b else R.drawable.y
            )

            moreButton.setOnClickListener { onMoreClicked(position, it) }

            musicIcon.apply {
                isVisible = this@MixBigItem.musicIcon.isEnabled
                setImageDrawable(AppCompatResources.getDrawable(context,
                    if (this@MixBigItem.musicIcon == MusicIcon.BACKGROUND) R.drawable.v else R.drawable.tv))
                setOnClickListener(
                    if (this@MixBigItem.musicIcon.isEnabled) {
                        View.OnClickListener { onMusicClicked(position, it) }
                    } else {
                        null
                    }
                )
            }

            root.setOnClickListener { onItemClicked(position, it) }

            if (Settings.isCardStyle()) {
                ivThumbnail.apply {
                    // Margins are applied only when the thumbnail sits in a ConstraintLayout, and
                    // reassigning layoutParams makes the view pick up the changed margins.
                    if (layoutParams is ConstraintLayout.LayoutParams) {
                        (layoutParams as ConstraintLayout.LayoutParams).apply {
                            marginStart = ResourceUtils.dimenToPixels(R.dimen.va)
                            marginEnd = ResourceUtils.dimenToPixels(R.dimen.va)
                            layoutParams = this
                        }
                    }
                }
                container.setBackgroundResource(R.drawable.qt)
            }
        }
    }

    override fun getLayoutId() = R.layout.af

    override fun getMixBean() = mixesBean

    override fun isSameContent(other: DiffItem<*>): Boolean {
        // Two rows match only when both are MixBigItem and their beans share the same url.
        return other is MixBigItem && other.getMixBean().url == getMixBean().url
    }

    override fun withTransmit(transmit: ILanvoTixTransmit?) = super<MixesBridge>.withTransmit(transmit)

    private fun onMoreClicked(position: Int, view: View) {
        if (clickListener?.invoke(MixesPosition.More, view, getMixBean(), position, withTransmit(transmit)) != true) {
            MixActions.onMoreClicked(view, getMixBean(), withTransmit(transmit))
        }
    }

    private fun onMusicClicked(position: Int, view: View) {
        // The music tap is tracked before dispatch, so it is recorded even when clickListener
        // consumes it.
        MusicIconTracker.track(musicIcon, withTransmit(transmit))
        if (clickListener?.invoke(MixesPosition.MusicEntrance, view, getMixBean(), position, withTransmit(transmit)) != true) {
            MixActions.onMusicClicked(view, getMixBean(), withTransmit(transmit))
        }
    }

    private fun onItemClicked(position: Int, view: View) {
        getMixBean().apply { ItemTracker.track(scene.key(), id, title, position) }
        if (clickListener?.invoke(MixesPosition.Item, view, getMixBean(), position, withTransmit(transmit)) != true) {
            MixActions.onItemClicked(view, getMixBean(), withTransmit(transmit))
        }
    }
}
