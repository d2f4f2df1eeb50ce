/*
 * One shared instance reads the switch from the app's preferences on every call; AppServices.app
 * must already be set.
 */
package tt0

import prefs.Prefs
import services.AppServices

/** The VIP speed-up reminder switch ("vip_speed_up_reminder", off by default). */
class FlagProvider private constructor() {
    fun isEnabled() = Prefs.get(AppServices.app!!).getBoolean("vip_speed_up_reminder", false)

    companion object {
        private val instance = FlagProvider()

        fun instance() = instance
    }
}
