/*
 * Each constant reads an int from remote config under its key, with a default of 1, and counts as
 * enabled only when that value is exactly 1.
 */
package policy

import config.RemoteConfig

/** Feature switches of the me part, read from remote config. */
enum class FeaturesToggleHelper(private val key: String) {
    /** The privacy-policy entry; on unless the config turns it off. */
    PP("privacy_policy");

    val isEnabled: Boolean get() = RemoteConfig.int(key, 1) == 1
}
