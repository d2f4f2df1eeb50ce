/*
 * Binds a fixed list of ad goods into cells inflated from one layout, one cell per item.
 */
package adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.ad.ad_one.R
import goods.AdGoodsItem

/** The goods of a shopping ad, one cell each (a pager page or a grid cell): price and description; a tap calls [onClick]. */
class GoodsAdapter(private val goods: List<AdGoodsItem>, private val onClick: (AdGoodsItem) -> Unit) :
    RecyclerView.Adapter<GoodsAdapter.Holder>() {

    /**
     * Looks up the price and title views once per holder, so rebinding only sets text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val price: TextView = view.findViewById(R.id.price)
        val body: TextView = view.findViewById(R.id.title)
    }

    override fun getItemCount() = goods.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.item_ad_goods, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = goods[position]
        holder.price.text = item.price()
        holder.body.text = item.body()
        // The listener is set again on every bind, so a recycled cell always reports the item it
        // currently shows.
        holder.itemView.setOnClickListener { onClick(item) }
    }
}
