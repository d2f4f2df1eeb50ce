/*
 * Shows goods in rows whose horizontal margins, background and corner radius depend on a compact
 * flag and on how many goods there are. The adapter gives each holder the list size when it is
 * created and passes the flag on every bind. MarginHolder.bind turns both into layout values and
 * wires taps to the optional callback.
 */
package goods.ui

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.product.R
import databinding.ItemGoodsMarginBinding
import util.DensityUtil
import model.Goods
import theme.resolveAttrColor

class GoodsMarginAdapter(
    private val compact: Boolean,
    val goodsList: List<Goods>,
    val onItemClick: ((Goods) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = goodsList.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_margin, parent, false )
        return MarginHolder(itemView, goodsList.size)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
       (holder as? MarginHolder)?.bind(compact, goodsList[position], onItemClick)
    }

    class MarginHolder(itemView: View, val itemCount: Int): RecyclerView.ViewHolder(itemView) {

        private var binding: ItemGoodsMarginBinding = ItemGoodsMarginBinding.bind(itemView)

        fun bind(compact: Boolean, goods: Goods, onItemClick: ((Goods) -> Unit)?) {
            binding.run {
                setGoods(goods)
                setColorAttr(R.attr.goodsColorPrimary)
                // There are three cases. Compact with several goods gives 14dp start and 46dp end,
                // non-compact with several gives 0 and 0, and a single goods gets 12dp on both
                // sides whatever the flag.
                val marginStart = if (compact && itemCount > 1) DensityUtil.dpToPx(14) else { if (itemCount > 1) 0 else DensityUtil.dpToPx(12) }
                val marginEnd = if (compact && itemCount > 1) DensityUtil.dpToPx(46) else { if (itemCount > 1) 0 else DensityUtil.dpToPx(12)}
                // Copies the current params, then sets the left and right margins and zeroes top
                // and bottom.
                val buttonContainerLp = FrameLayout.LayoutParams(container.layoutParams)
                buttonContainerLp.setMargins(marginStart, 0, marginEnd, 0)
                container.layoutParams = buttonContainerLp
                // Compact rows get a transparent background; other rows resolve the item
                // background colour from the holder's theme.
                setBgColor(if (compact) {
                    Color.TRANSPARENT
                } else {
                    itemView.context.resolveAttrColor(R.attr.goodsItemBackground)
                })
                // The corner radius follows the same flag, 10 for compact rows and 0 otherwise.
                setCornerRadius(if (compact) 10 else 0)
                // The listener is replaced on each bind, so a recycled row passes its current
                // goods.
                container.setOnClickListener {
                    onItemClick?.invoke(goods)
                }
            }
        }
    }
}
