/*
 * Fixed user-agent strings for the site's web clients: the desktop one is built at compile time,
 * and the mobile one is assembled on each call from Build fields.
 */
package app.client

import android.os.Build

/** Chrome version and user agent that the desktop web clients send. */
const val webChromeVersion = "120.0.0.0"

const val webUserAgent =
    "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) " +
        "Chrome/$webChromeVersion Safari/537.36"

/**
 * The mobile web client's user agent, made from this device's Android release and model.
 */
object UserAgentUtil {
    private const val MOBILE_CHROME_VERSION = "120.0.6099.144"

    fun getMobileUaChromeVer(): String = MOBILE_CHROME_VERSION

    /**
     * For example, Android 14 on model X yields "...(Linux; Android 14; X) AppleWebKit...".
     */
    fun getMobileUa(): String =
        "Mozilla/5.0 (Linux; Android ${Build.VERSION.RELEASE}; ${Build.MODEL}) AppleWebKit/537.36 " +
            "(KHTML, like Gecko) Chrome/$MOBILE_CHROME_VERSION Mobile Safari/537.36"
}
