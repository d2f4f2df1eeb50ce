/*
 * Shows goods as list rows: the adapter inflates one holder per row and hands it the goods at that
 * position. ListHolder.bind then fills the layout, styles the badge by platform, forwards taps to
 * the optional callback and reports the goods as shown.
 */
package goods.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.product.R
import databinding.ItemGoodsListBinding
import dd.ResourceUtils
import model.Goods
import model.Platform
import report.GoodsReporter

class GoodsListAdapter(
    val goodsList: List<Goods>,
    val onItemClick: ((Goods) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = goodsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
       val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_list, parent, false)
        return ListHolder(itemView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as? ListHolder)?.bind(goodsList[position], onItemClick)
    }

    class ListHolder(itemView: View): RecyclerView.ViewHolder(itemView) {
        private var binding: ItemGoodsListBinding = ItemGoodsListBinding.bind(itemView)

        fun bind(goods: Goods, onItemClick: ((Goods) -> Unit)?) {
            binding.run {
                setGoods(goods)
                setColorAttr(R.attr.goodsColorSecondary)
                // Both branches set the badge background and text colour, so a recycled row that
                // showed one platform is fully restyled for the other.
                if (goods.platform() == Platform.LAZADA.key()) {
                    badge.setBackgroundResource(R.drawable.bg_list_badge_lazada)
                    badgeText.setTextColor(ResourceUtils.getColor(R.color.lazada_badge_text))
                } else {
                    badge.setBackgroundResource(R.drawable.bg_badge_default)
                    badgeText.setTextColor(ResourceUtils.getColor(R.color.default_badge_text))
                }

                // The listener is replaced on each bind, so a recycled row passes its current
                // goods; with a null callback a tap does nothing.
                container.setOnClickListener {
                    onItemClick?.invoke(goods)
                }

                // This runs on every bind, so a row that is scrolled back into view is reported
                // again.
                GoodsReporter.reportShow(goods)
            }
        }
    }

}
