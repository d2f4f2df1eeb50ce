/*
 * Coordinates startup of the process that ProcessInfo identifies as "MainProcess". initApp runs
 * base process setup first, then feature caching, lifecycle hooks and the ANR watcher, and posts a
 * delayed scheduleInit that brings up the Facebook and Firebase SDKs. The Application hooks,
 * activity hooks and preloadHome choose when home data is preloaded, based on logSink.mode().
 * preloadPending carries a skipped or failed preload from the background coroutine to the next
 * beforeMainActivityCreate. State lives in this singleton's private flags and in the shared
 * AppServices.debugFlags object.
 */
package app.bootstrap

import android.app.ActivityManager
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import app.dns.DnsApiService
import app.dns.LaunchChecker
import app.dns.PrefsHolder
import app.dns.RemoveViewUtils
import app.json.RequestContext
import app.dns.SharedPrefHelper
import com.facebook.FacebookSdk
import com.google.firebase.FirebaseApp
import services.AppServices
import app.core.HomeDataLoader
import app.feature.FeatureCacheManager
import app.feature.ImageCallback
import app.feature.PreloadConfig
import services.PageTracker
import app.tracking.StatCollector
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import logging.LogUtil
import app.image.ImageManager
import app.lifecycle.FragmentHooks
import app.lifecycle.FragmentLifecycleListener
import app.lifecycle.OverlayFragment
import app.config.ProcessConfig
import config.RemoteConfig
import app.executor.AppExecutors
import app.anr.AnrWatcher
import app.task.TaskListener

object MainInitializer {
    /**
     * Used as the log tag throughout and handed to ProcessInfo.setProcessTag, so it is built from
     * ProcessInfo.processName() when this object first loads.
     */
    private val processTag = "MainProcess" + ProcessInfo.processName()
    /**
     * Set only after a Firebase init that did not throw. While it is false, ensureFirebaseInit
     * also runs the main-thread check and may time the call.
     */
    private var firebaseInited = false
    /**
     * Makes initProcessBase run its body once; later calls return at once.
     */
    private var initialized = false
    /**
     * Set by the first scheduleInit call so that the 3-second post and onMainActivity cannot both
     * start the SDK init sequence.
     */
    private var deferredInitStarted = false
    /**
     * Read only in registerLifecycleCallbacks, where it must be true, together with a debug build,
     * before schedulePreloadCoreTasks is posted.
     */
    private var delayedPreloadEnabled = false
    /**
     * True when a home preload was skipped or failed and should be retried.
     * beforeMainActivityCreate consumes it by calling preloadHome(true) and clearing it.
     */
    private var preloadPending = false

    /**
     * Registered with FragmentHooks when startMode is 1, 2 or 3. Resume and pause attach and
     * detach the fragment's root ViewGroup with PageTracker. The two destroy callbacks release
     * views through RemoveViewUtils, onFragmentDestroyed only when startMode is 2 and
     * onFragmentViewDestroyed only when it is 1, so with mode 3 neither releases anything.
     */
    private val fragmentLifecycleCallbacks = object : FragmentLifecycleListener {
        override fun onFragmentResumed(fragment: Fragment) {
            val flags = AppServices.debugFlags
            if (flags.isDebug || flags.isVerbose) {
                LogUtil.debugFormat(getTag(), "onResume:%s", fragment)
                flags.debugLog.log("fragment onResume:${fragment.javaClass.name}")
            }
            // An OverlayFragment without a regular view falls back to its overlayView().
            var view: View? = fragment.view
            if (view == null && fragment is OverlayFragment) view = fragment.overlayView()
            // The ViewGroup check already excludes null, so a plain non-group View is never
            // attached.
            if (view != null && view is ViewGroup) {
                PageTracker.attachView(view)
            }
        }

        override fun onFragmentPaused(fragment: Fragment) {
            val flags = AppServices.debugFlags
            if (flags.isDebug || flags.isVerbose) {
                LogUtil.debugFormat(getTag(), "onPause:%s", fragment)
                flags.debugLog.log("fragment onPause:${fragment.javaClass.name}")
            }
            var view: View? = fragment.view
            if (view == null && fragment is OverlayFragment) view = fragment.overlayView()
            if (view != null && view is ViewGroup) {
                // Detaches the same ViewGroup that onFragmentResumed attached, resolved the same
                // way, so the two stay paired.
                PageTracker.detachView(view)
            }
        }

        override fun onFragmentDestroyed(fragment: Fragment) {
            if (RemoteConfig.startMode() == 2) {
                val flags = AppServices.debugFlags
                if (flags.isDebug || flags.isVerbose) {
                    LogUtil.debugFormat(getTag(), "onDestroy:%s", fragment)
                    flags.debugLog.log("fragment onDestroy:${fragment.javaClass.name}")
                }
                var view: View? = fragment.view
                if (view == null && fragment is OverlayFragment) view = fragment.overlayView()
                // The label is "Fragment" or, when sampled, the class's simple name appended, for
                // example "Fragment_HomeFragment". The view may still be null here and is passed
                // on as is.
                RemoveViewUtils.removeViews("Fragment${if (RemoveViewUtils.isSampled()) "_" + fragment.javaClass.simpleName else ""}", null, view, true)
            }
        }

        override fun onFragmentViewDestroyed(fragment: Fragment) {
            if (RemoteConfig.startMode() == 1) {
                val flags = AppServices.debugFlags
                if (flags.isDebug || flags.isVerbose) {
                    LogUtil.debugFormat(getTag(), "onDestroyView:%s, %s", fragment, fragment.view)
                    flags.debugLog.log("fragment onDestroyView:${fragment.javaClass.name}")
                }
                var view: View? = fragment.view
                if (view == null && fragment is OverlayFragment) view = fragment.overlayView()
                // Same release as onFragmentDestroyed, but it runs at view destruction, and the
                // log line above also records the fragment's current view.
                RemoveViewUtils.removeViews("Fragment${if (RemoveViewUtils.isSampled()) "_" + fragment.javaClass.simpleName else ""}", null, view, true)
            }
        }
    }

    /**
     * Synchronized on this object, the same lock as ensureFacebookInit, so the two SDK inits never
     * run at once. After the first success, firebaseInited suppresses the main-thread warning and
     * the timing, but FirebaseApp.initializeApp is still called on every call.
     */
    @Synchronized
    fun ensureFirebaseInit(): Boolean {
        if (!firebaseInited) checkMainThreadWork()
        var success = false
        try {
            var timing = false
            val flags = AppServices.debugFlags
            if (!firebaseInited) {
                val sink = flags.logSink
                if (sink?.isTiming() == true) {
                    timing = true
                }
            }
            var start: Long = 0
            if (timing) {
                start = SystemClock.uptimeMillis()
            }
            LogUtil.info(processTag, "ensureFireBaseInit init start:")
            // A null app is only logged. It still counts as success and sets firebaseInited; only
            // a thrown Throwable makes this return false.
            val app = FirebaseApp.initializeApp(flags.appContext!!)
            if (app == null) {
                LogUtil.info(processTag, "ensureFireBaseInit  init error!")
            } else {
                LogUtil.info(processTag, "ensureFireBaseInit  init success!")
            }
            LogUtil.info(processTag, "ensureFireBaseInit  init end!")
            firebaseInited = true
            // The duration is logged under a key that depends on the current thread. For example,
            // start 1000 and end 1250 on the main thread logs "firebase_init_mainthread" with
            // consumeTime "250".
            if (timing) {
                if (AppExecutors.instance.isMainThread()) {
                    val sink = flags.logSink
                    if (sink != null) {
                        val end = SystemClock.uptimeMillis()
                        sink.log("firebase_init_mainthread", "consumeTime", (end - start).toString())
                    }
                } else {
                    val sink = flags.logSink
                    if (sink != null) {
                        val end = SystemClock.uptimeMillis()
                        sink.log("firebase_init", "consumeTime", (end - start).toString())
                    }
                }
            }
            success = true
        } catch (e: Throwable) {
            LogUtil.error(processTag, "ensureFireBaseInit error:", e)
            val errMsg = e.toString()
            reportInitError("firebase", errMsg)
        }
        return success
    }

    /**
     * Shares the lock with ensureFirebaseInit. Unlike the Firebase path, the main-thread check
     * runs on every call, including calls that return early because the SDK is already
     * initialized.
     */
    @Synchronized
    fun ensureFacebookInit(): Boolean {
        checkMainThreadWork()
        var success = false
        try {
            // Returns true without initializing again when FacebookSdk.isInitialized() reports true.
            if (FacebookSdk.isInitialized()) {
                success = true
                LogUtil.info(processTag, "ensureFacebookInit facebook has init!")
            } else {
                FacebookSdk.setApplicationId("")
                FacebookSdk.setClientToken("")
                var timing = false
                val flags = AppServices.debugFlags
                val sink = flags.logSink
                if (sink?.isTiming() == true) {
                    timing = true
                }
                var start: Long = 0
                if (timing) {
                    start = SystemClock.uptimeMillis()
                }
                LogUtil.info(processTag, "ensureFacebookInit init start!")
                // The callback only logs. success is set as soon as sdkInitialize returns, not
                // when onInitialized fires, so the timing covers only the synchronous part.
                FacebookSdk.sdkInitialize(flags.appContext!!, object : FacebookSdk.InitializeCallback {
                    override fun onInitialized() {
                        LogUtil.info(processTag, "ensureFacebookInit init success!")
                    }
                })
                if (timing) {
                    if (AppExecutors.instance.isMainThread()) {
                        val timingSink = flags.logSink
                        if (timingSink != null) {
                            val end = SystemClock.uptimeMillis()
                            timingSink.log("fb_init_mainthread", "consumeTime", (end - start).toString())
                        }
                    } else {
                        val timingSink = flags.logSink
                        if (timingSink != null) {
                            val end = SystemClock.uptimeMillis()
                            timingSink.log("fb_init", "consumeTime", (end - start).toString())
                        }
                    }
                }
                LogUtil.info(processTag, "ensureFacebookInit init end!")
                success = true
            }
        } catch (e: Throwable) {
            val errMsg = e.toString()
            reportInitError("facebook", errMsg)
            LogUtil.error(processTag, "ensureFacebookInit error:", e)
        }
        return success
    }

    /**
     * Sends only when the uptime in milliseconds modulo 1000 equals 1, which is about one in a
     * thousand calls. For example, uptime 5432001 gives 1 and is sent, while 5432002 is dropped.
     */
    fun reportInitError(mkey: String, errMsg: String) {
        val sample = SystemClock.uptimeMillis() % 1000
        if (sample == 1L) {
            DnsApiService.instance.logAction("a_adk_init",
                Pair("mkey", mkey),
                Pair("error", errMsg),
            )
        }
    }

    /**
     * Entry point from the Application. initProcessBase must run first because it sets the process
     * tag and calls ProcessInfo.init before ProcessInfo.isProcess is consulted. In debug builds
     * each step logs the milliseconds since start, and a failure is rethrown as RuntimeException;
     * release builds log it and continue.
     */
    fun initApp(context: Application) {
        val flags = AppServices.debugFlags
        var time: Long = -1
        if (flags.isDebug) {
            time = SystemClock.uptimeMillis()
        }
        try {
            initProcessBase(context)
            if (flags.isDebug) {
                LogUtil.info(processTag, "init step one, consume:" + (SystemClock.uptimeMillis() - time))
            }
            // Feature config, lifecycle callbacks and the ANR monitor are set up only in the
            // process named "MainProcess". Other processes get only the base setup and the delayed
            // post.
            if (ProcessInfo.isProcess("MainProcess")) {
                if (flags.isDebug) {
                    LogUtil.info(processTag, "init step two, consume:" + (SystemClock.uptimeMillis() - time))
                }
                initFeatureConfig()
                registerLifecycleCallbacks(context)
                initAnrMonitor(context)
                if (flags.isDebug) {
                    LogUtil.info(processTag, "init step three, consume:" + (SystemClock.uptimeMillis() - time))
                }
            }
            // Runs after 3 seconds on the main handler. If onMainActivity already called
            // scheduleInit, this call returns at once because of deferredInitStarted. The post is
            // skipped when an earlier step throws.
            AppExecutors.instance.mainHandler().postDelayed(Runnable { runScheduledInit() }, 3000L)
        } catch (e: Throwable) {
            if (flags.isDebug) {
                throw RuntimeException(e)
            }
            LogUtil.error(processTag, e)
        }
        if (flags.isDebug) {
            LogUtil.info(processTag, "init end, consume:" + (SystemClock.uptimeMillis() - time))
            LogUtil.info(processTag, "isLaunchFromActivity:" + LaunchChecker.isLaunchFromActivity(flags.appContext))
        }
    }

    /**
     * Covers sink modes 1 and 3, while afterAppCreate covers 2 and 4, so each of the modes 1 to 4
     * triggers exactly one of the two calls. With no sink, nothing happens.
     */
    fun preloadBeforeAppCreate() {
        val flags = AppServices.debugFlags
        val sink = flags.logSink
        if (sink != null) {
            if (sink.mode() == 1 || sink.mode() == 3) {
                if (flags.isDebug) {
                    LogUtil.info(processTag, "preloadHome by beforeAppCreate")
                }
                preloadHome(false)
            }
        }
    }

    /**
     * The flush, the RequestContext attach and the init time run whatever the mode is. Only the
     * flush is skipped when there is no sink.
     */
    fun afterAppCreate() {
        val flags = AppServices.debugFlags
        val sink = flags.logSink
        if (sink != null) {
            if (sink.mode() == 2 || sink.mode() == 4) {
                if (flags.isDebug) {
                    LogUtil.info(processTag, "preloadHome by afterAppCreate")
                }
                preloadHome(false)
            }
        }
        val currentSink = flags.logSink
        currentSink?.flush()
        RequestContext.attachContext(flags.appContext)
        flags.setInitTime(SystemClock.uptimeMillis())
    }

    /**
     * Returns at once without a sink, and does nothing for modes 0 or below. The load runs in a
     * GlobalScope coroutine on Dispatchers.IO, so the caller neither waits for it nor sees its
     * result.
     */
    fun preloadHome(byActivityCreate: Boolean) {
        val flags = AppServices.debugFlags
        val sink = flags.logSink ?: return
        val featuredPreload = sink.mode()
        if (featuredPreload > 0) {
            GlobalScope.launch(Dispatchers.IO) {
                val services = AppServices.debugFlags
                services.debugLog.log("App preload tablist")
                try {
                    // Three branches: an activity-driven call loads and clears pending. Modes 1
                    // and 2 from the Application path load only when isFromActivity() is true;
                    // otherwise they mark pending and stop, leaving beforeMainActivityCreate to
                    // retry. Any other mode, such as 3 or 4, loads unconditionally.
                    if (byActivityCreate) {
                        MainInitializer.preloadHomeData()
                        MainInitializer.setPreloadPending(false)
                    } else if (featuredPreload == 1 || featuredPreload == 2) {
                        val launchSink = services.logSink!!
                        val launchedFromActivity = launchSink.isFromActivity()
                        if (!launchedFromActivity) {
                            MainInitializer.setPreloadPending(true)
                            services.logSink!!.log("feature_cache", "not LuanchFromActivity", "")
                            return@launch
                        }
                        MainInitializer.preloadHomeData()
                        val resultFlags = AppServices.debugFlags
                        val resultSink = resultFlags.logSink!!
                        resultSink.log("feature_cache", "LuanchFromActivity", "")
                    } else {
                        MainInitializer.preloadHomeData()
                    }
                } catch (e: Throwable) {
                    MainInitializer.setPreloadPending(true)
                    val errorFlags = AppServices.debugFlags
                    if (errorFlags.isDebug) {
                        throw e
                    }
                    val errorSink = errorFlags.logSink
                    errorSink?.log("feature_cache", "error", e.toString())
                }
            }
        }
    }

    /**
     * Sets appContext from the activity and initializes DnsApiService only if nothing set the
     * context earlier. When ProcessInfo.isMainProcess() is false, it installs the task listener
     * and, for the "MainProcess" process, repeats initApp's feature setup. It then always calls
     * initSecondaryProcess and scheduleInit.
     */
    fun onMainActivity(activity: Activity) {
        LogUtil.info(processTag, "onMainActivity!")
        val flags = AppServices.debugFlags
        if (flags.appContext == null) {
            flags.setAppContext(activity.applicationContext)
            val isDebug = flags.isDebug
            DnsApiService.instance.init(isDebug, flags.appContext!!)
        }
        if (!ProcessInfo.isMainProcess()) {
            installTaskListener()
            try {
                if (ProcessInfo.isProcess("MainProcess")) {
                    initFeatureConfig()
                    registerLifecycleCallbacks(activity.application)
                    initAnrMonitor(activity.application)
                }
            } catch (e: Throwable) {
                if (flags.isDebug) {
                    throw RuntimeException(e)
                }
                LogUtil.error(processTag, e)
            }
        }
        initSecondaryProcess()
        scheduleInit()
    }

    /**
     * The first caller wins. With tabPreloadMode 1, runDelayedInit runs synchronously on the
     * caller's thread. Otherwise Facebook and/or Firebase may be initialized right here, when
     * homePreloadMode or homeDataMode is 0, before runDelayedInit runs on a background thread.
     * That run calls both ensure methods again, and Facebook returns early if it is already
     * initialized.
     */
    fun scheduleInit() {
        if (deferredInitStarted) return
        deferredInitStarted = true
        val runnable = Runnable { runDelayedInit() }
        if (ProcessConfig.tabPreloadMode() == 1) {
            runnable.run()
        } else {
            if (ProcessConfig.homePreloadMode() == 0) {
                ensureFacebookInit()
            }
            if (ProcessConfig.homeDataMode() == 0) {
                ensureFirebaseInit()
            }
            AppExecutors.instance.executeBackground(runnable)
        }
    }

    fun initSecondaryProcess() {
        // Does nothing unless ProcessInfo.isMainProcess() is true.
        if (!ProcessInfo.isMainProcess()) return
        val flags = AppServices.debugFlags
        // Stores the configured sample rate before StatCollector starts, so the sample rate is in
        // place when collection begins.
        flags.setSampleRate(ProcessConfig.sampleRate())
        StatCollector.start(ProcessConfig.stackConfig())
    }

    /**
     * Initializes Facebook before Firebase. Both calls take the same lock, so a concurrent caller
     * waits for them.
     */
    fun runDelayedInit() {
        LogUtil.info(processTag, "delay initb sdk!")
        ensureFacebookInit()
        ensureFirebaseInit()
        LogUtil.info(processTag, "delay initb sdk end!")
    }

    fun getTag(): String = processTag

    /**
     * ProcessInfo receives the tag before init. The process flag is read from debugFlags and
     * written back to it. The task listener is installed before the initialized flag is set.
     */
    fun initProcessBase(context: Application) {
        if (initialized) return
        val tag = processTag
        ProcessInfo.setProcessTag(tag)
        ProcessInfo.init(context)
        val flags = AppServices.debugFlags
        flags.setProcessName("MainProcess")
        val processFlag = flags.processFlag()
        flags.setProcessFlag(processFlag)
        DnsApiService.instance.setProcessName("MainProcess")
        installTaskListener()
        initialized = true
    }

    /**
     * Featured preload is on for featuredPreloadMode 1 to 3, and tab preload is on when
     * tabPreloadFlag is 1. Debug builds force both on. For example, mode 0 with flag 1 starts
     * PageTracker preload with (false, true) and reports type 0. When both are off, only
     * FeatureCacheManager is initialized.
     */
    fun initFeatureConfig() {
        ProcessInfo.prepare()
        val featuredPreloadMode = RemoteConfig.featuredPreloadMode()
        var featuredPreloadEnabled = (featuredPreloadMode == 1 || featuredPreloadMode == 2 || featuredPreloadMode == 3)
        var tabPreloadEnabled = RemoteConfig.tabPreloadFlag() == 1
        val flags = AppServices.debugFlags
        if (flags.isDebug) {
            LogUtil.info(processTag, flags.isDebug.toString() + " truetrue")
            featuredPreloadEnabled = true
            tabPreloadEnabled = true
        }
        // The config passed to FeatureCacheManager has caching and tab preload switched off,
        // whatever the remote flags say. The flags affect only the PageTracker and ImageManager
        // setup below.
        val builder = PreloadConfig.Builder()
        builder.setCacheEnabled(false)
        builder.setTabPreload(false)
        val config = builder.build()
        FeatureCacheManager.init(flags.appContext, config, object : FeatureCacheManager.Callback {
            override fun isTabAllowed(): Boolean {
                return true
            }

            // Returns the key unchanged. A null key fails the !! check with a
            // NullPointerException.
            override fun mapKey(original: String?): String {
                return original!!
            }

            override fun onReset() {
            }

            override fun isEnabled(): Boolean {
                return true
            }
        })
        if (featuredPreloadEnabled || tabPreloadEnabled) {
            ImageManager.instance.setEnabled(true)
            // Both image checks answer false for a null view and otherwise ask ImageManager.
            PageTracker.startPreload(featuredPreloadEnabled, tabPreloadEnabled, object : ImageCallback {
                override fun isShowing(view: ImageView?): Boolean {
                    if (view == null) return false
                    return ImageManager.instance.isShowing(view)
                }

                override fun isLoading(view: ImageView?): Boolean {
                    if (view == null) return false
                    return ImageManager.instance.isLoading(view)
                }
            })
            PageTracker.reportPreloadType(featuredPreloadMode)
        }
    }

    /**
     * Target of the 3-second post in initApp; it delegates to scheduleInit, which is guarded.
     */
    fun runScheduledInit() {
        scheduleInit()
    }

    /**
     * Fragment hooks are registered for startMode 1 to 3. Activity callbacks are registered for
     * preloadMode 1 or 2. Each call to registerActivityLifecycleCallbacks adds another callback
     * object, and FragmentHooks.register receives the same fragment listener each time.
     */
    fun registerLifecycleCallbacks(application: Application) {
        if (RemoteConfig.startMode() == 1 || RemoteConfig.startMode() == 2 || RemoteConfig.startMode() == 3) {
            FragmentHooks.register(fragmentLifecycleCallbacks)
        }
        if (RemoteConfig.preloadMode() == 1 || RemoteConfig.preloadMode() == 2) {
            application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug || flags.isVerbose) {
                        flags.debugLog.log("onActivityCreated:" + activity.javaClass.simpleName)
                    }
                }

                override fun onActivityStarted(activity: Activity) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug) {
                        LogUtil.debugFormat(getTag(), "onActivityStarted:%s, %s", activity, activity.window.decorView)
                    }
                }

                override fun onActivityResumed(activity: Activity) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug || flags.isVerbose) {
                        LogUtil.debugFormat(getTag(), "onActivityResumed:%s, %s", activity, activity.window.decorView)
                        flags.debugLog.log("onActivityResumed:" + activity.javaClass.simpleName)
                    }
                }

                override fun onActivityPaused(activity: Activity) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug || flags.isVerbose) {
                        LogUtil.debugFormat(getTag(), "onActivityPaused:%s, %s", activity, activity.window.decorView)
                        flags.debugLog.log("onActivityPaused:" + activity.javaClass.simpleName)
                    }
                }

                override fun onActivityStopped(activity: Activity) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug || flags.isVerbose) {
                        LogUtil.debugFormat(getTag(), "onActivityStopped:%s, %s", activity, activity.window.decorView)
                        flags.debugLog.log("onActivityStopped:" + activity.javaClass.simpleName)
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
                }

                override fun onActivityDestroyed(activity: Activity) {
                    val flags = AppServices.debugFlags
                    if (flags.isDebug || flags.isVerbose) {
                        LogUtil.debugFormat(getTag(), "onActivityDestroyed:%s, %s", activity, activity.window.decorView)
                        flags.debugLog.log("onActivityDestroyed:" + activity.javaClass.simpleName)
                    }
                    // Releases the destroyed activity's decor view under "Activity" or, when
                    // sampled, "Activity_" plus its localClassName.
                    if (activity.window.decorView != null) {
                        RemoveViewUtils.removeViews("Activity${if (RemoveViewUtils.isSampled()) "_" + activity.localClassName else ""}", null, activity.window.decorView, true)
                    }
                }
            })
        }
        val flags = AppServices.debugFlags
        // Debug-only chain: after 50 seconds schedulePreloadCoreTasks runs, and it schedules
        // preloadCoreTasks 50 seconds after that.
        if (flags.isDebug && delayedPreloadEnabled) {
            AppExecutors.instance.mainHandler().postDelayed(Runnable { schedulePreloadCoreTasks() }, 50000L)
        }
    }

    /**
     * Turns preloading on and resets PageTracker through prepareHomePreload.
     */
    fun preloadCoreTasks() {
        val flags = AppServices.debugFlags
        flags.setPreloading(true)
        prepareHomePreload()
    }

    /**
     * Reads "preload" with a default of -1. The value 1 logs one message, and every other value,
     * including a missing key, logs the other. Errors are rethrown only in debug builds and
     * otherwise swallowed.
     */
    fun logPreloadState() {
        try {
            val prefs = PrefsHolder.Store.prefs()
            val preloadValue = prefs.getInt("preload", -1)
            val flags = AppServices.debugFlags
            val debugLog = flags.debugLog
            debugLog.log(if (preloadValue == 1) "APMSharedP preload 1" else "APMSharedP preload 2")
        } catch (e: Throwable) {
            val flags = AppServices.debugFlags
            if (flags.isDebug) {
                throw e
            }
        }
    }

    /**
     * Debug builds only: if called on the main thread, it logs an error carrying a new
     * RuntimeException so the log shows the calling stack. It never throws.
     */
    fun checkMainThreadWork() {
        val flags = AppServices.debugFlags
        if (!flags.isDebug) return
        if (AppExecutors.instance.isMainThread()) {
            LogUtil.error(processTag, RuntimeException("do hard work in mainThread"))
        }
    }

    /**
     * Suspends for the home data load. Called from preloadHome's IO coroutine.
     */
    suspend fun preloadHomeData() {
        val flags = AppServices.debugFlags
        if (flags.isDebug) {
            LogUtil.info(processTag, "preloadHomeDataReal")
        }
        HomeDataLoader.loadHomeData()
    }

    /**
     * Sets the pending flag when the sink reports at least one feature. It never clears the flag;
     * beforeMainActivityCreate does that.
     */
    fun flagPreloadOnStart(activity: Activity) {
        val flags = AppServices.debugFlags
        val sink = flags.logSink
        if (sink != null && sink.featureCount() > 0) {
            preloadPending = true
        }
    }

    fun markMainActivityResumed(activity: Activity) {
        AppServices.debugFlags.setResumeTime(SystemClock.uptimeMillis())
    }

    /**
     * The recorded time is the base for the ANR report's timeAfterM. Clearing pending right after
     * the launch means a second create does not start another preload unless the coroutine fails
     * and sets the flag again.
     */
    fun beforeMainActivityCreate(activity: Activity) {
        LogUtil.info(processTag, "beforeMainActivityCreate!")
        val flags = AppServices.debugFlags
        flags.setMainActivityTime(SystemClock.uptimeMillis())
        if (preloadPending) {
            if (flags.isDebug) {
                LogUtil.info(processTag, "preloadHome by onMainActivity")
            }
            preloadHome(true)
            preloadPending = false
        }
    }

    /**
     * Every level is forwarded to PageTracker, and exactly level 5 also turns preloading off.
     */
    fun onMemoryLevel(level: Int) {
        PageTracker.onMemoryLevel(level)
        if (level == 5) {
            AppServices.debugFlags.setPreloading(false)
        }
    }

    /**
     * Writes the same init time that afterAppCreate sets, so whichever of the two runs later wins.
     */
    fun recordAppStart() {
        AppServices.debugFlags.setInitTime(SystemClock.uptimeMillis())
    }

    /**
     * Resets and starts preloading now, then runs preloadCoreTasks once more 50 seconds later on
     * the main handler.
     */
    fun schedulePreloadCoreTasks() {
        val flags = AppServices.debugFlags
        flags.setPreloading(true)
        prepareHomePreload()
        AppExecutors.instance.mainHandler().postDelayed(Runnable { preloadCoreTasks() }, 50000L)
    }

    /**
     * startTime is the base for the ANR report's timeAfterP. The elapsedRealtime value, which also
     * counts deep sleep, is recorded only in verbose mode.
     */
    fun recordStartTime() {
        val flags = AppServices.debugFlags
        flags.setStartTime(SystemClock.uptimeMillis())
        if (flags.isVerbose) {
            flags.setElapsedStartTime(SystemClock.elapsedRealtime())
        }
    }

    /**
     * Creates a new TaskListener on each call and hands it to debugFlags.
     */
    fun installTaskListener() {
        AppServices.debugFlags.setTaskListener(TaskListener())
    }

    fun setPreloadPending(pending: Boolean) {
        preloadPending = pending
    }

    /**
     * The watcher is created only when the threshold is above 1000 and the level is positive; for
     * example, threshold 1000 gives no watcher. Level 2 sends a short ANR event, and any other
     * positive level sends the full stack summary.
     */
    fun initAnrMonitor(application: Application) {
        val timeout = ProcessConfig.anrThreshold()
        val mode = ProcessConfig.anrLevel()
        if (timeout > 1000 && mode > 0) {
            AnrWatcher(application, object : AnrWatcher.Callback {
                // Reports the ANR with its first frames, the first non-system frame and the first app frame
                override fun onAnr(processErrorState: ActivityManager.ProcessErrorStateInfo?, stackTrace: Array<StackTraceElement>?) {
                    val shortMsg = if (processErrorState?.shortMsg != null) processErrorState.shortMsg else ""
                    val now = SystemClock.uptimeMillis()
                    val flags = AppServices.debugFlags
                    // Both values are milliseconds since the recorded times. For example, now
                    // 20000 with startTime 5000 reports timeAfterP 15000.
                    val startMs = now - flags.startTime
                    val feedMs = now - flags.mainActivityTime
                    // Compact mode sends only the background state, the two durations and
                    // shortMsg, then returns before any stack work.
                    if (mode == 2) {
                        DnsApiService.instance.logAction("ANR",
                            Pair("backg", "" + AppServices.debugFlags.isBackground),
                            Pair("timeAfterM", "" + feedMs),
                            Pair("timeAfterP", "" + startMs),
                            Pair("short", shortMsg),
                        )
                        return
                    }
                    var firstFrame = ""
                    var secondFrame = ""
                    var thirdFrame = ""
                    var fourthFrame = ""
                    // Detail prefers the whole stack joined by newlines, then the error's longMsg,
                    // then an empty string.
                    val detail: String = if (stackTrace != null) {
                        stackTrace.joinToString("\n")
                    } else if (processErrorState?.longMsg != null) {
                        processErrorState.longMsg
                    } else {
                        ""
                    }
                    // Takes up to four top frames. For example, a two-frame stack leaves "three"
                    // and "four" empty.
                    if (stackTrace != null && stackTrace.isNotEmpty()) {
                        firstFrame = stackTrace[0]?.toString() ?: ""
                        if (stackTrace.size > 1) {
                            secondFrame = stackTrace[1]?.toString() ?: ""
                        }
                        if (stackTrace.size > 2) {
                            thirdFrame = stackTrace[2]?.toString() ?: ""
                        }
                        if (stackTrace.size > 3) {
                            fourthFrame = stackTrace[3]?.toString() ?: ""
                        }
                    }
                    // Builds a prefix from the first two package segments, for example
                    // "com.example.app" gives "com.example." and "app" gives "app.". It is then
                    // replaced by the first frame whose class or file name contains it. If no
                    // frame matches, ourPath carries the prefix itself.
                    val pkg = application.packageName
                    var prefix = ""
                    if (pkg != null) {
                        val parts = pkg.split(".")
                        if (parts.size > 0) {
                            prefix = parts[0] + "."
                        }
                        if (parts.size > 1) {
                            prefix = prefix + parts[1] + "."
                        }
                        if (stackTrace != null && stackTrace.isNotEmpty()) {
                            for (frame in stackTrace) {
                                if (frame.className?.contains(prefix) == true) {
                                    prefix = frame.toString()
                                    break
                                } else if (frame.fileName?.contains(prefix) == true) {
                                    prefix = frame.toString()
                                    break
                                }
                            }
                        }
                    }
                    // Finds the first frame whose class lies outside the listed platform and
                    // library packages. Frames without a class name are skipped, and an empty or
                    // missing stack leaves this empty.
                    var notSystem = ""
                    if (stackTrace != null && stackTrace.isNotEmpty()) {
                        for (frame in stackTrace) {
                            val className = frame.className ?: continue
                            if (className.startsWith("java.") || className.startsWith("javax.") || className.startsWith("android.")) continue
                            if (className.startsWith("kotlinx.") || className.startsWith("com.android.") || className.startsWith("dalvik.")) continue
                            if (className.startsWith("libcore.") || className.startsWith("org.chromium.")) continue
                            if (className.startsWith("androidx.") || className.startsWith("kotlin.")) continue
                            notSystem = frame.toString()
                            break
                        }
                    }
                    val deviceInfo = AppServices.debugFlags.deviceInfo
                    // The phone type is reported as -1 when no device info is available.
                    val type = deviceInfo?.phoneType() ?: -1
                    DnsApiService.instance.logAction("ANR",
                        Pair("short", shortMsg),
                        Pair("detail", detail),
                        Pair("one", firstFrame),
                        Pair("two", secondFrame),
                        Pair("three", thirdFrame),
                        Pair("four", fourthFrame),
                        Pair("backg", "" + AppServices.debugFlags.isBackground),
                        Pair("notsys", notSystem),
                        Pair("ourPath", prefix),
                        Pair("timeAfterP", startMs.toString()),
                        Pair("timeAfterM", feedMs.toString()),
                        Pair("phoneType", type.toString()),
                    )
                    if (AppServices.debugFlags.isDebug) {
                        LogUtil.infoFormat("ANR", "%s\n%s\n%s,%s,%s,%s", shortMsg, detail, firstFrame, secondFrame, thirdFrame, prefix)
                    }
                }
            }, timeout)
        }
        AppServices.debugFlags.isDebug
    }

    /**
     * Resets PageTracker before turning preloading on. Shared by preloadCoreTasks and
     * schedulePreloadCoreTasks.
     */
    fun prepareHomePreload() {
        PageTracker.reset()
        AppServices.debugFlags.setPreloading(true)
    }

    /**
     * In debug builds RequestContext is reset before the sink attaches. logPreloadState is posted
     * to the UI handler instead of running inline. Migration runs on IO only when the process is
     * supported and needs it; failures are rethrown in debug builds and otherwise logged under
     * "SharedP".
     */
    fun initSharedPreferences(application: Application, from: String) {
        val flags = AppServices.debugFlags
        if (flags.isDebug) {
            RequestContext.resetContext()
        }
        val sink = flags.logSink
        sink?.attach(application)
        AppExecutors.instance.uiHandler().post { MainInitializer.logPreloadState() }
        if (SharedPrefHelper.instance.isSupportedProcess() && SharedPrefHelper.instance.needsSpMigration()) {
            GlobalScope.launch(Dispatchers.IO) {
                try {
                    AppServices.debugFlags.isDebug
                    SharedPrefHelper.instance.migrateIfNeeded(application)
                } catch (e: Throwable) {
                    val errorFlags = AppServices.debugFlags
                    if (errorFlags.isDebug) {
                        throw e
                    }
                    val errorSink = errorFlags.logSink
                    errorSink?.log("SharedP", "error", e.toString())
                }
            }
        }
    }

}
