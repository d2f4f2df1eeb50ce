/*
 * Maps each listed layout id to its binding class and binds the given view with it. Any other
 * layout returns null, so a new layout needs an entry here to get a binding.
 */
package androidx.databinding

import android.view.View
import com.ixvonex.plus.R
import com.ixvonex.plus.databinding.ActivityMainBinding
import mebinding.MeEntranceBinding
import databinding.ItemCommentBinding

/** The app's layouts that have a binding class, in place of the generated mapper. */
object DataBinderMapperImpl : DataBinderMapper {
    override fun getDataBinder(view: View, layoutId: Int): ViewDataBinding? = when (layoutId) {
        R.layout.fragment_me_entrance -> MeEntranceBinding.bind(view)
        R.layout.activity_main -> ActivityMainBinding.bind(view)
        R.layout.fragment_trending_parent -> trendingbinding.TrendingBinding.bind(view)
        R.layout.item_comment -> ItemCommentBinding.bind(view)
        R.layout.tn -> databinding.TnBinding.bind(view)
        else -> null
    }
}
