/*
 * Shows goods in rows that share a single layout. Each holder binds its goods and forwards taps on
 * its container to the optional callback.
 */
package goods.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.product.R
import databinding.ItemGoodsTypeBinding
import model.Goods

class GoodsTypeAdapter(
    val goodsList: List<Goods>,
    val onItemClick: ((Goods) -> Unit)?
): RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = goodsList.size

    /**
     * Every view type gets the same layout and holder here; distinct types only keep RecyclerView
     * from reusing a holder across them.
     */
    override fun getItemViewType(position: Int): Int = goodsList[position].viewType()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.item_goods_type, parent, false)
        return TypedHolder(itemView, goodsList.size)
    }

    /**
     * This is a hard cast, which holds because onCreateViewHolder only ever returns TypedHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as TypedHolder).bind(goodsList[position], onItemClick)
    }

    class TypedHolder(itemView: View, val itemCount: Int): RecyclerView.ViewHolder(itemView) {
        private var binding: ItemGoodsTypeBinding = ItemGoodsTypeBinding.bind(itemView)

        fun bind(goods: Goods, onItemClick: ((Goods) -> Unit)?) {
            binding.run {
                setGoods(goods)
                setColorAttr(R.attr.goodsColorPrimary)
                // The listener is replaced on each bind, so a recycled row passes its current
                // goods; with a null callback a tap does nothing.
                container.setOnClickListener {
                    onItemClick?.invoke(goods)
                }
            }
        }
    }
}
