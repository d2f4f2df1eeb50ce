/*
 * Only the exact value 1 turns the entry on, and 1 is the default.
 */
package feature

import config.RemoteConfig

/** The settings' "check update" entry, on unless the remote config "check_update" is 0. */
object CheckUpdateFeature {
    fun isEnabled() = RemoteConfig.int("check_update", 1) == 1
}
