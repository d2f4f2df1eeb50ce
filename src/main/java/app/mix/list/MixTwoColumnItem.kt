/*
 * Binds one mix entry into a grid cell that takes half of the row's spans. The cell and its more
 * button are wired to handlers that offer each tap to the optional clickListener first and
 * otherwise call MixActions. Unbinding removes those listeners and clears the thumbnail, so a
 * recycled cell does not call back into this item.
 */
package app.mix.list

import android.view.View
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import scene.Scene
import bean.MixesBean
import mixbinding.MixTwoColumnItemBinding
import lifecycleadapter.BaseItem
import click.MixesPosition
import imageloader.ImageLoader
import itemtype.ItemType
import bridge.MixesBridge
import diff.DiffItem
import actions.MixActions
import itemtrack.ItemTracker

class MixTwoColumnItem(
    private val mixesBean: MixesBean,
    private val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    private val clickListener: ((position: MixesPosition, view: View, bean: MixesBean,
    index: Int, transmit: ILanvoTixTransmit?) -> Boolean)?
) : BaseItem<MixTwoColumnItemBinding>(), MixesBridge {

    override val type: ItemType
        get() = ItemType.YTB_TWO_COLUMN

    override fun onCreateViewHolder(itemView: View) = MixTwoColumnItemBinding.bind(itemView)

    override fun onUnbindViewHolder(binding: MixTwoColumnItemBinding) {
        binding.apply {
            moreButton.setOnClickListener(null)
            root.setOnClickListener(null)
            ImageLoader.clear(ivThumbnail)
        }
    }

    override fun onBindViewHolder(binding: MixTwoColumnItemBinding, position: Int, payloads: List<Any>) {
        binding.apply {
            mixBean = getMixBean()
            this.position = position

            moreButton.setOnClickListener { onMoreClicked(position, it) }
            root.setOnClickListener { onItemClicked(position, it) }
        }
    }

    override fun getLayoutId() = R.layout.ls

    override fun getMixBean() = mixesBean

    override fun isSameContent(other: DiffItem<*>): Boolean {
        // Matching requires the same item class and bean url; no other bean field is compared
        // here.
        return other is MixTwoColumnItem && other.getMixBean().url == getMixBean().url
    }

    // Each item fills half of the row.
    override fun getSpanSize(spanCount: Int, position: Int): Int {
        // This uses integer division: a spanCount of 4 gives 2, but an odd spanCount of 3 gives 1,
        // so the cell takes a third of the row rather than a half.
        return spanCount / 2
    }

    /**
     * Calls MixesBridge's implementation explicitly by naming that supertype.
     */
    override fun withTransmit(transmit: ILanvoTixTransmit?) = super<MixesBridge>.withTransmit(transmit)

    private fun onMoreClicked(position: Int, view: View) {
        if (clickListener?.invoke(MixesPosition.More, view, getMixBean(), position, withTransmit(transmit)) != true) {
            MixActions.onMoreClicked(view, getMixBean(), withTransmit(transmit))
        }
    }

    private fun onItemClicked(position: Int, view: View) {
        getMixBean().apply { ItemTracker.track(scene.key(), id, title, position) }
        // Returning true from clickListener suppresses MixActions.onItemClicked, but the
        // ItemTracker call above has already run.
        if (clickListener?.invoke(MixesPosition.Item, view, getMixBean(), position, withTransmit(transmit)) != true) {
            MixActions.onItemClicked(view, getMixBean(), withTransmit(transmit))
        }
    }
}
