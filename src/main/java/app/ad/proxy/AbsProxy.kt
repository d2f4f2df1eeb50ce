/*
 * Declares the exit report call back to the ad layer.
 */
package app.ad.proxy

/** The abs proxy: reports what happened back to the ad layer. */
interface AbsProxy {
    fun reportExit(page: String, source: String, scene: String, type: String, extras: Map<String, String>)
}
