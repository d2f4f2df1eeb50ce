/*
 * Describes when an interstitial may show. Each scene pairs a level, which gives its ad scene
 * name, priority and callback flag, with whether it waits for the interval and whether it is
 * forced.
 */
package interstitial

/** How an interstitial scene ranks: its name (the ad's scene), its queue priority and whether it runs a callback after the ad. */
class InterstitialLevel(private val name: String, private val priority: Int, private val callback: Boolean) {
    fun sceneName(): String = name
    fun priority(): Int = priority
    fun supportsCallback(): Boolean = callback
    override fun toString() = name

    companion object {
        /**
         * The priorities shown are video close 3, back to app 2, named scenes 1 and default 0.
         */
        @JvmField val Default = InterstitialLevel("default", 0, false)
        @JvmField val Level0_VideoClose = InterstitialLevel("video_close", 3, false)
        @JvmField val Level1_BackToApp = InterstitialLevel("backtoapp", 2, false)
    }
}

/** A moment at which an interstitial may be shown. */
sealed class InterstitialScene(private val level: InterstitialLevel, private val interval: Boolean, private val forced: Boolean) {
    fun level(): InterstitialLevel = level
    /** Whether the scene keeps the configured interval since the last video close or return to the app. */
    fun needsInterval(): Boolean = interval
    /** A forced scene is queued even while interstitials are restricted. */
    fun isForced(): Boolean = forced
    /**
     * Prints the level's scene name, for example "backtoapp" for BackToApp.
     */
    override fun toString() = level.sceneName()

    object Default : InterstitialScene(InterstitialLevel.Default, false, false)
    object VideoDetailClose : InterstitialScene(InterstitialLevel.Level0_VideoClose, true, false)
    /**
     * The only fixed scene that is forced, and it also keeps the interval.
     */
    object BackToApp : InterstitialScene(InterstitialLevel.Level1_BackToApp, true, true)
    /** A scene a page names itself; it runs its callback after the ad. */
    class Named(name: String) : InterstitialScene(InterstitialLevel(name, 1, true), false, false)
}
