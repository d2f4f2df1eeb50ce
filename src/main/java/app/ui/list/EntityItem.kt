/*
 * List row that shows one ItemEntity through a data-binding layout and reports clicks to the
 * listener with the entity's key.
 */
package app.ui.list

import android.view.View
import com.ixvonex.module.settings_impl.R
import lifecycleadapter.BaseItem
import settingsbinding.ItemBinding
import settingsentity.ItemEntity
import settingslistener.ItemListener

class EntityItem(val entity: ItemEntity, val listener: ItemListener) :
    BaseItem<ItemBinding>() {

    override fun createBinding(view: View): ItemBinding {
       return ItemBinding.bind(view)
    }

    override fun getLayout(): Int {
        return R.layout.l
    }

    override fun bind(
        binding: ItemBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.setItem(entity)
        // A new click listener is set on each bind, so the click reports the entity this item
        // holds.
        binding.root.setOnClickListener {
            listener.onItemClick(entity.key())
        }
    }

    override fun unbind(binding: ItemBinding) {
        // Clearing the listener on unbind keeps a recycled view from calling back with this item's
        // old key.
        binding.root.setOnClickListener(null)
    }

}
