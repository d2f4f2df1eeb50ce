/*
 * Reads the two filter keys from Prefs; with no application yet the value is "", and an unset key
 * gives the localised "All" string.
 */
package app.page.filter

import prefs.Prefs
import services.AppServices

/** The home list's filter: the values the user picked, kept in the app preferences ("All" when unset). */
object HomeFilterSource {
    /**
     * Public so HomeFilterView can match these keys in change events.
     */
    const val PRIMARY = "home_filter_primary"
    const val SECONDARY = "home_filter_secondary"

    private fun value(key: String): String {
        val app = AppServices.app ?: return ""
        return Prefs.get(app).getString(key, null)
            ?: app.getString(com.ixvonex.page.list_business_impl.R.string.home_filter_all)
    }

    fun primaryValue(): String = value(PRIMARY)

    fun secondaryValue(): String = value(SECONDARY)
}
