/*
 * Shares one Flags instance, exposed both as flags and as debugFlags. Every main-screen lifecycle
 * hook first stores the application context in app, then hands on to MainInitializer. onResumed
 * and onPaused switch isBackground. The config dialog proxy and the unauthorized dialog are
 * created lazily on first request and reused after that. Config, DynamicFeature, AdShowListener
 * and PageTracker are returned as singleton objects, so their nullable return types are never null
 * here.
 */
package services

import android.app.Activity
import android.content.Context
import android.telephony.TelephonyManager
import android.widget.ImageView
import app.bootstrap.MainInitializer
import app.configdialog.ConfigDialogProxy
import app.lifecycle.FragmentHooks
import app.authapi.UnauthorizedDialogApi
import app.signin.UnauthorizedDialog
import app.task.TaskListener
import config.RemoteConfig
import dialogapi.ConfigDialogService

/**
 * The app's service locator: debug flags, the log sink, the page tracker, the app config and the
 * activity lifecycle hooks that the main screen calls. Called both as `AppServices.x()` and as
 * `AppServices.instance.x()`.
 */
object AppServices {
    /**
     * Returns the object itself, so both call forms reach the same state.
     */
    val instance get() = this

    /**
     * Debug and logging switches, the log sink ([logSink] is null only when a caller clears it), and
     * what the process start records: its context, process name and flag, and its start times.
     */
    class Flags {
        var isDebug = false
        var isVerbose = false
        /**
         * Replaceable and nullable; debugLog is a second sink that can never be swapped out.
         */
        var logSink: LogSink? = LogSink()
        val debugLog = LogSink()
        /** True while no page of the app is resumed. */
        var isBackground = true
        var appContext: Context? = null
            private set
        /**
         * Start times keyed by stage name ("init", "resume", "mainActivity", "start",
         * "elapsedStart").
         */
        private val times = mutableMapOf<String, Long>()
        var processName: String? = null
            private set
        private var processFlag = 0
        var sampleRate = 0
            private set
        var isPreloading = false
            private set
        var taskListener: TaskListener? = null
            private set
        /**
         * Reads 0 when the stage was never recorded.
         */
        val startTime get() = times["start"] ?: 0L
        val mainActivityTime get() = times["mainActivity"] ?: 0L
        /**
         * A new DeviceInfo on each read; null until setAppContext has run.
         */
        val deviceInfo get() = appContext?.let { DeviceInfo(it) }

        fun setAppContext(context: Context) { appContext = context }
        fun setInitTime(time: Long) { times["init"] = time }
        fun setResumeTime(time: Long) { times["resume"] = time }
        fun setMainActivityTime(time: Long) { times["mainActivity"] = time }
        fun setStartTime(time: Long) { times["start"] = time }
        fun setElapsedStartTime(time: Long) { times["elapsedStart"] = time }
        fun setProcessName(name: String) { processName = name }
        fun processFlag() = processFlag
        fun setProcessFlag(flag: Int) { processFlag = flag }
        fun setSampleRate(rate: Int) { sampleRate = rate }
        fun setPreloading(preloading: Boolean) { isPreloading = preloading }
        fun setTaskListener(listener: TaskListener) { taskListener = listener }
    }

    /** The device, as the ANR report describes it. */
    class DeviceInfo(private val context: Context) {
        /**
         * Returns -1 when the telephony service is unavailable.
         */
        fun phoneType(): Int = (context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.phoneType ?: -1
    }

    /**
     * The only Flags instance; debugFlags returns this same object.
     */
    val flags = Flags()

    /** Debug hooks of the network layer; each is null unless a debug build sets it. */
    object DebugFlags {
        fun interface Selector {
            fun matches(interceptor: okhttp3.Interceptor): Boolean
        }

        fun interface BuilderFactory {
            fun createBuilder(name: String): Any?
        }

        /** Picks the interceptor that the managed client moves to the end of its chain. */
        var selector: Selector? = null

        /** Makes the builders of the app's clients in place of the usual one. */
        var factory: BuilderFactory? = null

        fun interceptorSelector() = selector

        fun builderFactory() = factory
    }

    /** The same flags, under the name the process start uses. */
    val debugFlags get() = flags

    /** The application context, known once an activity is created. */
    var app: Context? = null

    fun logSink(): LogSink? = flags.logSink

    fun isDebug(): Boolean = flags.isDebug

    fun isLogEnabled(): Boolean = flags.isVerbose

    /**
     * True when either switch is on, for example a release build with isVerbose set.
     */
    fun isDebugLogEnabled(): Boolean = flags.isDebug || flags.isVerbose

    /** Hears the ads shown, for analytics. */
    fun adListener(): AdShowListener? = AdShowListener

    fun pageTracker(): PageTracker? = PageTracker

    /** Stops what a view's image load still does (its transition). */
    fun cancelRequests(view: ImageView) = view.animate().cancel()

    fun config(): Config? = Config

    /**
     * Created on the first configDialogService() call and reused after that.
     */
    private val configDialogs by lazy { ConfigDialogProxy() }

    /** The remote-configured popups; the main page's first-foreground routing runs their start handler. */
    fun configDialogService(): ConfigDialogService = configDialogs

    object Config {
        fun dynamicFeature(): DynamicFeature? = DynamicFeature
    }

    object DynamicFeature {
        /**
         * True only when the remote switch is exactly 1; any other value gives false, never null.
         */
        fun isEnabled(): Boolean? = RemoteConfig.dynamicFeatureSwitch() == 1
    }

    /** The main screen's lifecycle hooks: each keeps the application context and hands on to the process start's hooks. */
    private fun keep(activity: Activity) {
        // Refreshed by every hook, so app follows the latest main-screen activity's application
        // context.
        app = activity.applicationContext
    }

    fun beforeCreate(activity: Activity) {
        keep(activity)
        // Fragment hooks are attached before MainInitializer's pre-create step runs.
        FragmentHooks.attach(activity)
        MainInitializer.beforeMainActivityCreate(activity)
    }

    fun afterSuperCreate(activity: Activity) = keep(activity)

    fun onCreated(activity: Activity) {
        keep(activity)
        MainInitializer.onMainActivity(activity)
    }

    fun onResumed(activity: Activity) {
        keep(activity)
        // Cleared on resume and set again on pause, so it follows only the pages that call these
        // hooks.
        flags.isBackground = false
        MainInitializer.markMainActivityResumed(activity)
    }

    fun onPaused(activity: Activity) {
        keep(activity)
        flags.isBackground = true
    }

    fun onDestroyed(activity: Activity) = keep(activity)

    fun onWindowAttached(activity: Activity) {
        keep(activity)
        // The app start is recorded when the main window attaches.
        MainInitializer.recordAppStart()
    }

    fun afterWindowAttached(activity: Activity) = keep(activity)

    fun onFirstForegroundDelayed(activity: Activity) {
        keep(activity)
        // Lets MainInitializer flag the preload once the main page's first delayed foreground step
        // runs.
        MainInitializer.flagPreloadOnStart(activity)
    }

    /**
     * Built on first use and kept for the whole process.
     */
    private val unauthorized by lazy { UnauthorizedDialog() }

    /** The sign-in-expired prompt, one for the process. */
    fun unauthorizedDialog(): UnauthorizedDialogApi = unauthorized
}
