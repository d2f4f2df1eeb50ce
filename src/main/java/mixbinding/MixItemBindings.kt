/*
 * Both bindings look up the thumbnail and the more button once; setting mixBean redraws the mix
 * views, and position is only stored. The two-column binding adds nothing but its own bind
 * factory.
 */
package mixbinding

import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import bean.MixesBean
import com.ixvonex.page.list_business_impl.R
import databinding.bindMixViews
import databinding.showOnly

/** Binding of a mix row (i6, the small row; ls, the two-column cell): variables mixBean and position. */
open class MixSmallItemBinding protected constructor(root: View) : ViewDataBinding(root) {
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    val moreButton: View = root.findViewById(R.id.more_button)
    var position = 0

    /**
     * A layout without mix_row skips this step instead of failing.
     */
    init { root.findViewById<View>(R.id.mix_row)?.let(::showOnly) }

    var mixBean: MixesBean? = null
        set(value) { field = value; bindMixViews(root, value) }

    companion object {
        @JvmStatic
        fun bind(view: View) = MixSmallItemBinding(view)
    }
}

class MixTwoColumnItemBinding private constructor(root: View) : MixSmallItemBinding(root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = MixTwoColumnItemBinding(view)
    }
}
