/*
 * A view binding for one row that looks up its four views once and sets them through typed
 * setters. The view passed to bind must hold all four ids, since each lookup fills a non-null
 * property.
 */
package featured.databinding

import android.util.TypedValue
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.featured_impl.R

/** Binding of ra (the turned-off-loading row): message, title, icon (a theme attr) and button text. */
class ItemTurnOffLoadBinding private constructor(root: View) : ViewDataBinding(root) {
    val btnAction: Button = root.findViewById(R.id.btn_action)
    private val title: TextView = root.findViewById(R.id.tv_title)
    private val message: TextView = root.findViewById(R.id.tv_message)
    private val icon: ImageView = root.findViewById(R.id.iv_icon)

    fun setMessage(text: String) { message.text = text }
    fun setTitleRes(res: Int) = title.setText(res)
    fun setButtonText(res: Int) = btnAction.setText(res)
    fun setIconAttr(attr: Int) {
        val value = TypedValue()
        // Resolving with references followed yields the drawable's resource id; if the theme lacks
        // the attr, the icon stays as it was.
        if (root.context.theme.resolveAttribute(attr, value, true)) icon.setImageResource(value.resourceId)
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemTurnOffLoadBinding(view)
    }
}
