/*
 * A single object fills both proxy roles: it supplies the exit hint's string resource and turns
 * each exit report into one analytics event.
 */
package app.ad.proxy

import analytics.EventLogger
import com.ixvonex.ad.adbusiness.R

/** The app's common and abs proxy: the exit hint, and the exit reported as the analytics event "app_exit". */
object ExitProxy : CommonProxy, AbsProxy {
    override fun getExitHint(): Int = R.string.exit_hint

    /**
     * The four fixed params go first, then every extras pair in map order.
     */
    override fun reportExit(page: String, source: String, scene: String, type: String, extras: Map<String, String>) =
        EventLogger.log("app_exit", "page" to page, "source" to source, "scene" to scene, "type" to type, *extras.toList().toTypedArray())
}
