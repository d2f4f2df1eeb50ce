/*
 * Holds the trending parent page's tab strip and pager, both found by id once at construction. The
 * view model and fragment manager arrive through setVariable, keyed by the binding ids 146 and 42.
 */
package trendingbinding

import android.view.View
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.ixvonex.module.trending_impl.R
import com.ixvonex.module.trending_impl.parent.TrendingParentViewModel

/** Binding of fragment_trending_parent: the tabs and the pager; variables vm (146) and fragmentManager (42). */
class TrendingBinding private constructor(root: View) : ViewDataBinding(root) {
    val tabLayout: TabLayout = root.findViewById(R.id.tab_layout)
    val viewPager: ViewPager2 = root.findViewById(R.id.view_pager)
    var vm: TrendingParentViewModel? = null
        private set
    var fragmentManager: FragmentManager? = null
        private set

    /**
     * Returns false for any other id, so the caller knows the variable was not taken; a value of
     * the wrong type throws on the cast.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            146 -> vm = value as TrendingParentViewModel?
            42 -> fragmentManager = value as FragmentManager?
            else -> return false
        }
        return true
    }


    companion object {
        /**
         * bind only wraps a view that is already inflated; it does no inflating itself.
         */
        @JvmStatic
        fun bind(view: View) = TrendingBinding(view)
    }
}
