/*
 * The settings_entity_item row, whose setEntity forwards to the base class's show.
 */
package settingsbinding

import android.view.View
import settingsentity.ItemEntity

/** Binding of settings_entity_item: the entity's title in `title`. */
class EntityItemBinding private constructor(root: View) : ItemBinding(root) {
    /**
     * A null entity clears the title.
     */
    fun setEntity(entity: ItemEntity?) = show(entity)

    companion object {
        @JvmStatic
        fun bind(view: View) = EntityItemBinding(view)
    }
}
