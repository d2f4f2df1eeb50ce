/*
 * Looks up the row, title and divider views once at construction. The property setters update the
 * view at once. Setting item writes the title, and setting last hides or shows the divider.
 * Callers set last for each row as it is bound, so the divider is hidden only on the rows marked
 * last.
 */
package settingsbinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.settings_impl.R
import settingsentity.ItemEntity

/** Binding of item_settings: the entry's title, and a divider under every row but the group's last. */
class SettingsItemBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * Exposed as the row's root, so callers can attach the tap.
     */
    val itemLayout: View = root.findViewById(R.id.itemLayout)
    private val title: TextView = root.findViewById(R.id.title)
    private val divider: View = root.findViewById(R.id.divider)
    var first = false
    var last = false
        set(value) {
            field = value
            divider.visibility = if (value) View.GONE else View.VISIBLE
        }
    var item: ItemEntity? = null
        set(value) {
            field = value
            title.text = value?.title
        }

    companion object {
        @JvmStatic
        fun bind(view: View) = SettingsItemBinding(view)
    }
}
