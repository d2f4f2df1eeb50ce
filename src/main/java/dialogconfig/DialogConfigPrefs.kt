/*
 * Reads the anonymous flag from remote config on each call; an absent value means 0, which gives
 * false.
 */
package dialogconfig

import config.RemoteConfig

class DialogConfigPrefs {
    /** Whether a config dialog takes its slot without its name (remote config "config_dialog_anonymous", 1). */
    fun isAnonymous() = RemoteConfig.int("config_dialog_anonymous", 0) == 1
}
