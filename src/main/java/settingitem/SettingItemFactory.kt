/*
 * Passes the row fields to the SettingItem constructor. subtitle, iconUrl and value are accepted
 * but not passed on, and the result is never null.
 */
package settingitem

import android.content.Context
import appcore.SettingEntity
import settings.SettingItem

object SettingItemFactory {
    /** The settings row of [key]; the subtitle, icon address and value that a row may show are not shown here. */
    fun create(
        key: String, entity: SettingEntity, showBadge: Boolean, subtitle: String?, iconAttr: Int, iconUrl: String?,
        title: String, value: String?, onClick: (Context) -> Unit, clickCall: (String, Int) -> Unit
    ): SettingItem? = SettingItem(key, entity, showBadge, iconAttr, title, onClick, clickCall)
}
