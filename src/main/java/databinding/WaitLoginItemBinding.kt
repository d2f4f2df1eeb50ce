/*
 * Wraps the sign-in row, sets its text at creation and lets the caller recolour it from a theme
 * attribute. The style value is only stored.
 */
package databinding

import android.util.TypedValue
import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.account_impl.R

/** Binding of the sign-in row (layout uo): the sign-in text, in the colour of the theme attribute it is given. */
class WaitLoginItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val title: TextView = root.findViewById(R.id.title)
    private var style = 0

    init {
        title.setText(R.string.account_sign_in)
    }

    fun setColorAttr(attr: Int) {
        val value = TypedValue()
        // References are resolved first, and only a plain colour is applied; a missing attribute
        // or a colour state list leaves the text colour unchanged.
        if (root.context.theme.resolveAttribute(attr, value, true) &&
            value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT
        ) title.setTextColor(value.data)
    }

    fun setStyle(value: Int) {
        style = value
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = WaitLoginItemBinding(view)
    }
}
