/*
 * Turns one settings entity into a clickable list row. bind hands the entity to the data binding
 * and sets a row click that reports the entity's key to the listener.
 */
package app.feed.entity

import android.view.View
import com.ixvonex.module.settings_impl.R
import settingsentity.ItemEntity
import lifecycleadapter.BaseItem
import settingslistener.ItemListener
import settingsbinding.EntityItemBinding

class EntityClickBinder(val entity: ItemEntity, val listener: ItemListener) :
    BaseItem<EntityItemBinding>() {

    override fun unbind(binding: EntityItemBinding) {
        // Clears the handler set in bind, so a recycled row does not report this entity's key.
        binding.root.setOnClickListener(null)
    }

    override fun createBinding(itemView: View): EntityItemBinding {
        return EntityItemBinding.bind(itemView)
    }

    override fun getLayout(): Int = R.layout.settings_entity_item

    override fun bind(binding: EntityItemBinding, i: Int, payloads: List<Any>) {
        binding.setEntity(entity)
        binding.root.setOnClickListener {
            listener.onItemClick(entity.key())
        }
    }
}
