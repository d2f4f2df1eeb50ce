/*
 * Shows goods in a looping carousel. With two or more goods the adapter reports 500 copies of the
 * list, and toRealPosition maps each position back to a real index. The goods' view type picks a
 * campaign or product layout. Each holder gets the list size at creation and a one-based index at
 * bind time for its "index/count" indicator, sets margins by whether there is only one goods, and
 * forwards taps to the optional callback.
 */
package goods.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.product.R
import control.ShowControl
import databinding.ItemGoodsCampaignBinding
import databinding.ItemGoodsProductBinding
import util.DensityUtil
import dd.ResourceUtils
import model.Goods
import model.GoodsType
import model.Platform

class LoopGoodsAdapter(
    val goodsList: List<Goods>,
    val showControl: ShowControl,
    val onItemClick: ((Goods) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Wraps a position onto the list: with 3 goods, position 7 gives 7 % 3 = 1. With one goods
     * every position maps to 0, and the guard never lets the modulo divide by zero.
     */
    fun toRealPosition(position: Int): Int = if (realCount() > 1) { position % realCount() } else { 0 }

    /**
     * This is the count of distinct goods, whereas getItemCount is 1500 for 3 goods.
     */
    fun realCount(): Int = goodsList.size

    // Repeats the list so that it can be scrolled in a loop.
    override fun getItemCount(): Int = if (realCount() > 1) realCount() * LOOP_MAX_SIZE else { realCount() }

    /**
     * The type is looked up through the real index, so every copy of a goods gets the same layout.
     */
    override fun getItemViewType(position: Int): Int = goodsList[toRealPosition(position)].viewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == GoodsType.CAMPAIGN.type) {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_campaign, parent, false)
            CampaignHolder(itemView, goodsList.size)
        } else {
            val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_product, parent, false)
            ProductHolder(itemView, goodsList.size)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val realPosition = toRealPosition(position)
        if (holder is ProductHolder) {
            // The index is made one-based for display, so real index 1 of 3 shows "2/3".
            holder.bind(realPosition + 1, goodsList[realPosition], onItemClick)
        } else if(holder is CampaignHolder) {
            // The boolean from showPlatform() decides in CampaignHolder.bind whether the badge is
            // shown.
            holder.bind(realPosition + 1, goodsList[realPosition], showControl.showPlatform(), onItemClick)
        }
    }

    class ProductHolder(itemView: View, val itemCount: Int): RecyclerView.ViewHolder(itemView) {
        private var binding: ItemGoodsProductBinding = ItemGoodsProductBinding.bind(itemView)

        fun bind(position: Int, goods: Goods, onItemClick: ((Goods) -> Unit)?) {
            binding.run {
                setGoods(goods)
                setColorAttr(R.attr.goodsColorPrimary)
                // A list of 0 or 1 goods counts as single.
                val singleItem = itemCount <= 1

                // Both branches restyle the button and the badge, so a recycled holder keeps no
                // colours from the previous platform.
                if (goods.platform() == Platform.LAZADA.key()) {
                    button.setBackgroundResource(R.drawable.bg_button_lazada)
                    button.setTextColor(ResourceUtils.getColor(R.color.lazada_button_text))

                    badge.setBackgroundResource(R.drawable.bg_badge_lazada)
                    badgeText.setTextColor(ResourceUtils.getColor(R.color.lazada_badge_text))
                } else {
                    button.setBackgroundResource(R.drawable.bg_button_default)
                    button.setTextColor(ResourceUtils.getColor(R.color.default_button_text))

                    badge.setBackgroundResource(R.drawable.bg_badge_default)
                    badgeText.setTextColor(ResourceUtils.getColor(R.color.default_badge_text))
                }

                // A single goods gets 12dp on each side; otherwise the margins are 14dp start and
                // 46dp end. The copied params then get their left and right margins set and top
                // and bottom zeroed.
                val marginStart = if (singleItem) DensityUtil.dpToPx(12) else  DensityUtil.dpToPx(14)
                val marginEnd = if (singleItem) DensityUtil.dpToPx(12) else  DensityUtil.dpToPx(46)
                val detailsContainerLp = FrameLayout.LayoutParams(container.layoutParams)
                detailsContainerLp.setMargins(marginStart, 0, marginEnd, 0)
                container.layoutParams = detailsContainerLp

                indicator.text = "${position}/${itemCount}"

                container.setOnClickListener {
                    onItemClick?.invoke(goods)
                }
            }
        }
    }

    class CampaignHolder(itemView: View, val itemCount: Int): RecyclerView.ViewHolder(itemView) {
        private var binding: ItemGoodsCampaignBinding = ItemGoodsCampaignBinding.bind(itemView)

        fun bind(position: Int, goods: Goods, compact: Boolean, onItemClick: ((Goods) -> Unit)?) {
            binding.run {
                setGoods(goods)
                val singleItem = itemCount <= 1

                val marginStart = if (singleItem) DensityUtil.dpToPx(12) else  DensityUtil.dpToPx(14)
                val marginEnd = if (singleItem) DensityUtil.dpToPx(12) else  DensityUtil.dpToPx(46)
                val detailsContainerLp = FrameLayout.LayoutParams(container.layoutParams)
                detailsContainerLp.setMargins(marginStart, 0, marginEnd, 0)
                container.layoutParams = detailsContainerLp

                // Visibility is set in both branches because holders are recycled. Only the badge
                // background follows the platform; the badge text colour is not set here.
                if (compact) {
                    badge.visibility = View.VISIBLE
                    badgeText.visibility = View.VISIBLE
                    badge.setBackgroundResource(if (Platform.LAZADA.key() == goods.platform()) { R.drawable.bg_badge_lazada } else { R.drawable.bg_badge_default })
                } else {
                    badge.visibility = View.GONE
                    badgeText.visibility = View.GONE
                }
                indicator.text = "${position}/${itemCount}"

                // The listener is replaced on each bind, so a tap passes the goods that is
                // currently bound.
                container.setOnClickListener {
                    onItemClick?.invoke(goods)
                }
            }
        }
    }
    companion object {
        private const val LOOP_MAX_SIZE = 500
    }
}
