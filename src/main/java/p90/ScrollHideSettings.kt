/*
 * Any nonzero remote switch value counts as on. The rule string is passed through unchanged and
 * may be null.
 */
package p90

import config.RemoteConfig

/** The remote switch and rule of hiding the toolbar on scroll; on, for every device, unless set otherwise. */
class ScrollHideSettings {
    fun isSwitchOn(): Boolean = RemoteConfig.scrollHideSwitch() != 0

    fun getRule(): String? = RemoteConfig.scrollHideRule()
}
