/*
 * Looks up the title TextView once at construction. setItem and subclasses' setters all go through
 * show, which writes the entity's title, or nothing for a null entity. Subclasses reuse that
 * lookup through the protected constructor.
 */
package settingsbinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.settings_impl.R
import settingsentity.ItemEntity

/** Binding of the settings entry rows (layouts l and settings_entity_item): the entity's title in `title`. */
open class ItemBinding protected constructor(root: View) : ViewDataBinding(root) {
    private val title: TextView = root.findViewById(R.id.title)

    /**
     * Protected, so subclasses can expose their own setter names without copying the lookup.
     */
    protected fun show(entity: ItemEntity?) {
        title.text = entity?.title
    }

    fun setItem(item: ItemEntity?) = show(item)

    companion object {
        @JvmStatic
        fun bind(view: View) = ItemBinding(view)
    }
}
