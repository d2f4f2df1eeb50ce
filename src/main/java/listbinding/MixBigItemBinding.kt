/*
 * The views are looked up by id once, when the binding is made. Setting mixBean or showTitle
 * redraws the mix views with both current values, so the order of the two does not matter.
 */
package listbinding

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import bean.MixesBean
import com.ixvonex.page.list_business_impl.R
import databinding.bindMixViews
import databinding.showOnly

/** Binding of af (the big mix card): variables mixBean, position, showTitle and backgroundDrawable. */
class MixBigItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val container: View = root.findViewById(R.id.container)
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    val musicIcon: ImageView = root.findViewById(R.id.music_icon)
    val moreButton: View = root.findViewById(R.id.more_button)
    /**
     * Only stored; nothing in this binding reads it.
     */
    var position = 0

    init { showOnly(container) }

    var mixBean: MixesBean? = null
        set(value) { field = value; bindMixViews(root, value, showTitle) }
    var showTitle = true
        set(value) { field = value; bindMixViews(root, mixBean, value) }
    /**
     * Has no field of its own: it reads and writes the root view's background.
     */
    var backgroundDrawable: Drawable?
        get() = root.background
        set(value) { root.background = value }

    companion object {
        @JvmStatic
        fun bind(view: View) = MixBigItemBinding(view)
    }
}
