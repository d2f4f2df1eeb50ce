/*
 * Gives the goods row bindings one base that finds the container, title and price, writes a Goods'
 * title and price, and colours the price from a theme attribute; each subclass adds its own
 * layout's views. ItemGoodsMarginBinding owns one GradientDrawable that both of its setters change
 * and then set on the container. Colour and corner radius, set in either order, therefore end up
 * on the same background.
 */
package databinding

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.product.R
import model.Goods
import theme.resolveAttrColor

/** The part the goods layouts share: the container, title and price that the goods variable writes, the price colour attribute. */
abstract class ItemGoodsBinding(root: View) : ViewDataBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val title: TextView = root.findViewById(R.id.title)
    val price: TextView = root.findViewById(R.id.price)
    /**
     * A null goods clears both texts.
     */
    fun setGoods(goods: Goods?) {
        title.text = goods?.title
        price.text = goods?.price
    }

    fun setColorAttr(attr: Int) {
        // The attribute is resolved through the root's context, so that context's theme picks the
        // colour.
        price.setTextColor(root.context.resolveAttrColor(attr))
    }
}

class ItemGoodsListBinding private constructor(root: View) : ItemGoodsBinding(root) {
    val badge: View = root.findViewById(R.id.badge)
    val badgeText: TextView = root.findViewById(R.id.badge_text)

    companion object {
        @JvmStatic fun bind(view: View) = ItemGoodsListBinding(view)
    }
}

class ItemGoodsTypeBinding private constructor(root: View) : ItemGoodsBinding(root) {
    companion object {
        @JvmStatic fun bind(view: View) = ItemGoodsTypeBinding(view)
    }
}

/** Also the card's background colour and corner radius (dp). */
class ItemGoodsMarginBinding private constructor(root: View) : ItemGoodsBinding(root) {
    private val background = GradientDrawable()

    fun setBgColor(color: Int) {
        background.setColor(color)
        container.background = background
    }

    fun setCornerRadius(dp: Int) {
        // Converts dp to pixels by screen density: 8 dp at density 2.0 gives a 16 px radius.
        background.cornerRadius = dp * root.resources.displayMetrics.density
        container.background = background
    }

    companion object {
        @JvmStatic fun bind(view: View) = ItemGoodsMarginBinding(view)
    }
}

class ItemGoodsProductBinding private constructor(root: View) : ItemGoodsBinding(root) {
    val button: TextView = root.findViewById(R.id.button)
    val badge: View = root.findViewById(R.id.badge)
    val badgeText: TextView = root.findViewById(R.id.badge_text)
    val indicator: TextView = root.findViewById(R.id.indicator)

    companion object {
        @JvmStatic fun bind(view: View) = ItemGoodsProductBinding(view)
    }
}

class ItemGoodsCampaignBinding private constructor(root: View) : ItemGoodsBinding(root) {
    val badge: View = root.findViewById(R.id.badge)
    /**
     * Here badgeText is a plain View, not a TextView as it is in the list and product rows.
     */
    val badgeText: View = root.findViewById(R.id.badge_text)
    val indicator: TextView = root.findViewById(R.id.indicator)

    companion object {
        @JvmStatic fun bind(view: View) = ItemGoodsCampaignBinding(view)
    }
}
