/*
 * Binds the filter view: a theme attribute sets its background colour, and two stored values are
 * redrawn together whenever either one changes.
 */
package filterbinding

import android.util.TypedValue
import android.view.View
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import app.page.filter.HomeFilterView
import com.ixvonex.page.list_business_impl.R

/** Binding of home_filter_item: variables themeAttr (the background colour attr), the two values and showHomeFilter. */
class HomeFilterItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val filterView: HomeFilterView = root.findViewById(R.id.filter_view)
    private var primary = ""
    private var secondary = ""

    fun setThemeAttr(attr: Int) {
        val value = TypedValue()
        if (root.context.theme.resolveAttribute(attr, value, true)) filterView.setBackgroundColor(value.data)
    }

    /**
     * Each setter redraws with both values, e.g. setting primary "a" first shows "a" with an empty
     * secondary.
     */
    fun setPrimaryValue(value: String) { primary = value; filterView.show(primary, secondary) }
    fun setSecondaryValue(value: String) { secondary = value; filterView.show(primary, secondary) }
    fun setShowHomeFilter(show: Boolean) { filterView.isVisible = show }

    companion object {
        @JvmStatic
        fun bind(view: View) = HomeFilterItemBinding(view)
    }
}
