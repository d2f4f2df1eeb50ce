package codepage

import android.app.Activity
import android.content.Intent
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import config.RemoteConfig

/** Opens the code page, when the "code_page" switch is on. */
object CodeNavigator {
    fun isEnabled(): Boolean? = RemoteConfig.codePageSwitch() == 1

    fun open(activity: Activity, code: String?, transmit: ILanvoTixTransmit) {
        activity.startActivity(Intent("com.ixvonex.plus.page.CODE").setPackage(activity.packageName).putExtra("code", code).putExtra("transmit", transmit))
    }
}
