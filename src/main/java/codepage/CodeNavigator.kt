/*
 * Checks a remote switch and opens the code page, passing the code and analytics context as
 * extras.
 */
package codepage

import android.app.Activity
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import config.RemoteConfig
import navigation.startPage

/** Opens the code page, when the "code_page" switch is on. */
object CodeNavigator {
    /**
     * True only when the remote value is exactly 1; any other value turns the page off.
     */
    fun isEnabled(): Boolean? = RemoteConfig.codePageSwitch() == 1

    fun open(activity: Activity, code: String?, transmit: ILanvoTixTransmit) {
        activity.startPage("CODE", "code" to code, "transmit" to transmit)
    }
}
