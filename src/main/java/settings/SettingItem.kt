/*
 * Holds a settings row's display data and two callbacks from its builder. Only click invokes them,
 * so the tap report always follows the row's action.
 */
package settings

import android.content.Context
import androidx.annotation.AttrRes
import appcore.SettingEntity

/** A row of the settings page: its key, title, icon and badge, and what a tap does. */
class SettingItem(
    val key: String,
    val entity: SettingEntity,
    val showBadge: Boolean,
    @AttrRes val iconAttr: Int,
    val title: String,
    private val onClick: (Context) -> Unit,
    private val clickCall: (String, Int) -> Unit
) {
    /** Runs the row's action, then reports the tap with the row's key and section. */
    fun click(context: Context) {
        onClick(context)
        clickCall(key, entity.section)
    }
}
