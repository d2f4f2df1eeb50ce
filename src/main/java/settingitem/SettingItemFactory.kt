package settingitem

import android.content.Context
import appcore.SettingEntity
import settings.SettingItem

object SettingItemFactory {
    fun create(
        key: String, entity: SettingEntity, showBadge: Boolean, subtitle: String?, iconAttr: Int, iconUrl: String?,
        title: String, value: String?, onClick: (Context) -> Unit, clickCall: (String, Int) -> Unit
    ): SettingItem? = SettingItem(key, entity, showBadge, subtitle, iconAttr, iconUrl, title, value, onClick, clickCall)
}
