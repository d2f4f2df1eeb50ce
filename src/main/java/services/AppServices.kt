package services

import android.app.Activity
import android.content.Context
import config.RemoteConfig

/**
 * The app's service locator: debug flags, the log sink, the page tracker, the app config and the
 * activity lifecycle hooks that the main screen calls. Called both as `AppServices.x()` and as
 * `AppServices.instance.x()`.
 */
object AppServices {
    val instance get() = this

    /** Debug and logging switches and the log sink; [logSink] is null only when a caller clears it. */
    class Flags {
        var isDebug = false
        var isVerbose = false
        var logSink: LogSink? = LogSink()
    }

    val flags = Flags()

    /** The application context, known once an activity is created. */
    var app: Context? = null

    private val tracker = PageTracker()

    fun logSink(): LogSink? = flags.logSink

    fun isDebug(): Boolean = flags.isDebug

    fun isLogEnabled(): Boolean = flags.isVerbose

    fun pageTracker(): PageTracker? = tracker

    fun config(): Config? = Config

    object Config {
        fun dynamicFeature(): DynamicFeature? = DynamicFeature
    }

    object DynamicFeature {
        fun isEnabled(): Boolean? = RemoteConfig.dynamicFeatureSwitch() == 1
    }

    /** The main screen's lifecycle hooks; each keeps the application context. */
    private fun hook(name: String, activity: Activity) {
        app = activity.applicationContext
    }

    fun beforeCreate(activity: Activity) = hook("beforeCreate", activity)
    fun afterSuperCreate(activity: Activity) = hook("afterSuperCreate", activity)
    fun onCreated(activity: Activity) = hook("onCreated", activity)
    fun onResumed(activity: Activity) = hook("onResumed", activity)
    fun onPaused(activity: Activity) = hook("onPaused", activity)
    fun onDestroyed(activity: Activity) = hook("onDestroyed", activity)
    fun onWindowAttached(activity: Activity) = hook("onWindowAttached", activity)
    fun afterWindowAttached(activity: Activity) = hook("afterWindowAttached", activity)
    fun onFirstForegroundDelayed(activity: Activity) = hook("onFirstForegroundDelayed", activity)
}
