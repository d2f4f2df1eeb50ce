/*
 * Binds one settings row and reports clicks on it to an ItemListener by the entity's key. The row
 * count passed in decides which positions are flagged first and last, so the layout can style the
 * ends of the list. The click listener is set on bind and cleared on unbind, so a recycled view
 * never reports to an old holder.
 */
package settings.item

import android.view.View
import com.ixvonex.module.settings_impl.R
import lifecycleadapter.BaseItem
import settingsbinding.SettingsItemBinding
import settingsentity.ItemEntity
import settingslistener.ItemListener

internal class SettingsItemHolder(
    val entity: ItemEntity,
    private val itemCount: Int,
    val listener: ItemListener
) : BaseItem<SettingsItemBinding>() {

    override fun getLayoutId(): Int = R.layout.item_settings

    override fun createBinding(itemView: View): SettingsItemBinding {
        return SettingsItemBinding.bind(itemView)
    }

    override fun bindItem(
        binding: SettingsItemBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.first = position == 0
        // Last is any position at or past itemCount - 1: with 3 rows only position 2 is last, with
        // 1 row position 0 is both first and last, and with 0 rows every position is last.
        binding.last = position >= itemCount - 1
        binding.item = entity
        binding.itemLayout.setOnClickListener {
            onItemClick(it)
        }
    }

    override fun unbind(binding: SettingsItemBinding) {
        binding.itemLayout.setOnClickListener(null)
    }

    private fun onItemClick(view: View) {
        // The clicked view is not used; only the entity's key is reported.
        listener.onItemSelected(entity.key())
    }
}
