/*
 * MainActivity hosts the app's main screen and implements many host interfaces, so other modules
 * call into it. Each lifecycle callback writes progress messages to the AppServices log sink and
 * calls a matching AppServices hook. onCreate sets up the theme, toolbar, bottom bar, detail panel
 * and home fragment, and registers a request-error handler that onDestroy unregisters. Deep links
 * are routed when the page first comes to the foreground, on each new intent, and on request only
 * while resumed. onResume recreates the activity when the session theme has changed. The companion
 * keeps weak references so that, in remote mode 2, an older instance's views are released five
 * seconds after a newer one is created.
 */
package com.ixvonex.plus.main

import account.AccountHost
import ad.AdHost
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Lifecycle
import backpress.BackPressable
import base.BaseActivity
import binding.DataBindingConfig
import channel.ChannelHost
import com.google.gson.JsonObject
import com.ixvonex.extractor.host.host_interface.util.getString
import com.ixvonex.extractor.host.host_interface.ytb_data.RequestErrorRegistry
import com.ixvonex.plus.R
import com.ixvonex.plus.vooapp.OfApp
import com.ixvonex.plus.vooapp.VORCActivity
import com.ixvonex.util.alc.ALCDispatcher
import comment.CommentHost
import app.executor.AppExecutors
import config.ConfigStore
import deeplink.DeepLinkHandler
import deeplink.PageManager
import detail.DetailPanel
import download.DownloadHost
import dynamicfeature.DynamicFeatureInstaller
import feature.FeatureConfig
import feature.FeatureToggles
import feed.FeedHost
import feed.FeedItemHost
import focus.WindowFocusListener
import guide.GuideDialog
import home.HomeHost
import launch.LaunchCounter
import lockscreen.LockScreenGuide
import logging.Logger
import login.LoginManager
import music.MusicHost
import navigation.DeepLinkNavigationHost
import app.dns.RemoveViewUtils
import app.dns.SharedPrefHelper
import player.PlayerHost
import playlist.PlaylistHost
import popup.PopupManager
import prefs.PreferenceHost
import prefs.Prefs
import recycler.SharedViewPool
import config.RemoteConfig
import report.LoginReporter
import request.RemoveCallbacks
import app.json.RequestContext
import request.RequestQueue
import resume.ResumeHandler
import router.DeepLinkRouter
import schedule.Scheduler
import schedule.Trigger
import screen.ScreenState
import screen.WindowSetup
import search.SearchHost
import services.AppServices
import session.SessionSource
import share.ShareHost
import app.startup.StartupManager
import stats.EventReporter
import storage.StorageManager
import subscription.SubscriptionHost
import app.ui.theme.ThemeController
import tracking.TrackingHelper
import widget.WidgetHost
import app.page.toolbar.ToolbarController
import ia0.ToolbarVisibility
import trending.parent.TrendingParentFragment
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Date
import java.util.concurrent.TimeUnit

class MainActivity : BaseActivity<MainViewModel>(), IMainFirstForeground, DeepLinkNavigationHost, PlayerHost, HomeHost, DownloadHost, SearchHost, CommentHost, AccountHost, ShareHost, PlaylistHost, FeedHost, SubscriptionHost, PreferenceHost, FeedItemHost, ChannelHost, RemoveCallbacks, WindowFocusListener, RequestContext, MusicHost, WidgetHost, AdHost {

    /**
     * These fields are static and shared by every MainActivity instance in the process; they are
     * not tied to any one activity.
     */
    companion object {
        /**
         * Counts onCreate calls in the process, but only those where a page tracker exists, since
         * it is incremented only inside that block.
         */
        private var sCreateTimes = 0

        /**
         * sCurActivity and sLastActivity are weak so that holding them does not keep a destroyed
         * activity alive; onCreate sets them only when RemoteConfig.getMode() is 2.
         */
        private var sCurActivity: WeakReference<MainActivity>?=null
        private var sLastActivity: WeakReference<MainActivity>?=null


        @JvmStatic
        fun getSCurActivity(): WeakReference<MainActivity>? {
            return sCurActivity
        }

        @JvmStatic
        fun setSCurActivity(sCurActivity: WeakReference<MainActivity>?) {
            this.sCurActivity = sCurActivity
        }

        @JvmStatic
        fun getSLastActivity(): WeakReference<MainActivity>? {
            return sLastActivity
        }

        @JvmStatic
        fun setSLastActivity(sLastActivity: WeakReference<MainActivity>?) {
            this.sLastActivity = sLastActivity
        }
    }

    /**
     * Returns true, consuming the back press, whenever the detail panel is enabled and a fragment
     * sits in the player holder. If that fragment does not handle the press itself, the panel is
     * collapsed instead. It returns false when the panel is disabled or the holder is empty, so
     * onBackPressed falls through to the default behaviour.
     */
    inner class BackPressHandler : BackPressable {
        override fun handleBackPressed(): Boolean {
            if (DetailPanel.controller().isDisabled()) return false
            return supportFragmentManager.findFragmentById(R.id.fragment_player_holder)?.let { fragment ->
                if ((fragment as? BackPressable)?.handleBackPressed() != true) {
                    // The collapse is posted with the fragment's view lifecycle owner paired to
                    // it, rather than being called directly.
                    Scheduler.post(Trigger.Immediate, null, Pair(fragment.viewLifecycleOwner, { DetailPanel.collapse() }))
                }
                true
            } ?: false
        }
    }

    /**
     * Registered with RequestErrorRegistry in onCreate and receives the request parameters plus an
     * error type string. Only the two listed types do anything; any other type is ignored.
     */
    class RequestErrorHandler(val activity: MainActivity) : (JsonObject, String) -> Unit {
        override fun invoke(params: JsonObject, type: String) {
            when(type) {
                "unauthorized_error" -> {
                    // A stored value of 0, which is also the default, means no login time was
                    // recorded.
                    val lastLoginTime = Prefs.get(activity).getLong(
                        "last_login_time", 0L
                    )
                    // Example: if the last login was stored at t and the error arrives at t +
                    // 60000, both times are reported as formatted dates with 60000 ms elapsed.
                    if (lastLoginTime!=0L) {
                        val formatter = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        LoginReporter.reportUnauthorized(
                            formatter.format(
                                Date(lastLoginTime)
                            ),
                            formatter.format(
                                Date(
                                    System.currentTimeMillis()
                                )
                            ),
                            (System.currentTimeMillis() - lastLoginTime)
                        )
                    } else {
                        // With no recorded login, "-1" and -1L are reported in place of the login
                        // time and elapsed time.
                        val now = SimpleDateFormat(
                            "yyyy-MM-dd HH:mm:ss"
                        ).format(Date(System.currentTimeMillis()))
                        LoginReporter.reportUnauthorized(
                            "-1",
                            now,
                            -1L
                        )
                    }
                    // Login is requested in both branches, for the service named in the request
                    // parameters.
                    LoginManager.requestLogin(activity,params.getString("serviceName"))
                }
                "recaptcha" -> {
                    // The other recognised type opens VORCActivity with an empty string argument.
                    VORCActivity.start(activity,"")
                }
                else -> {}

            }
        }
    }

    private val mvvmViewName = "main"
    lateinit var lastTheme: String
    /**
     * Lazy, so the controller is built on first use in onCreate, after the activity already
     * exists.
     */
    private val themeHelper by lazy {
        ThemeController(
            this
        )
    }

    private fun setRecyclerViewAdConfig(){
        // Caps the shared pool of recycled ad item views at 3 below API 24 (Build.VERSION_CODES.N)
        // and at 4 from then on.
        SharedViewPool.get(this).setMaxRecycledViews(R.layout.item_ad , if(Build.VERSION.SDK_INT < Build.VERSION_CODES.N) 3 else 4)

    }

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(newBase)
        // The installer runs only when the config and its dynamic-feature setting are present and
        // enabled; its result is logged and not otherwise used.
        if(AppServices.instance.config()!=null && AppServices.instance.config()?.dynamicFeature()?.isEnabled()==true){
            var ret = DynamicFeatureInstaller.install(this)
            Logger.tag("DynamicFeatureLoader").info("installActivity attachBaseContext mainActivity ret:$ret")
        }
    }

    override fun createDataBindingConfig(): DataBindingConfig {
        return DataBindingConfig(R.layout.activity_main, 146).apply { addBindingParam(42, supportFragmentManager) }
    }

    override fun createMainViewModel(): MainViewModel {
        // The view model receives this activity's fragment manager as soon as it is obtained.
        return getViewModel(MainViewModel::class.java).apply {
            bindFragmentManager(supportFragmentManager)
        }
    }

    override fun getMvvmViewName(): String {
        return mvvmViewName
    }

    override fun getSharedPreferences(name: String?, mode: Int): SharedPreferences {
        // When the helper is enabled, it is initialised on every call, with the application
        // context or this activity if that is null, and the helper serves the preferences instead
        // of the platform.
        if(SharedPrefHelper.isEnabled()) {
            SharedPrefHelper.init(applicationContext ?: this)
            return SharedPrefHelper.getSharedPreferences(this ,name!!, mode, true)
        }
        return super.getSharedPreferences(name, mode)
    }

    override fun handleDeepLinkNavigation(navIntent: Intent): Boolean {
        // Returns false unless the activity is at least RESUMED, which lets the caller know the
        // link was not routed.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return false
        DeepLinkRouter.route(this, supportFragmentManager, navIntent, "FROM#InsideDP")
        return true
    }

    override fun onAttachedToWindow() {
        // Log messages bracket super.onAttachedToWindow so the time spent in the super call shows
        // up in the sink.
        AppServices.instance.also {
            it.logSink()!!.log("MainActivity onAttachedToWindow")
            super.onAttachedToWindow()
            it.logSink()!!.log("MainActivity onAttachedToWindow super")
            it.isDebug()

            it.onWindowAttached(this)
            // afterWindowAttached runs only when a page tracker exists, and it is posted so it
            // runs after the current main-thread message finishes.
            it.pageTracker()?.let {
                AppExecutors.mainHandler().post { AppServices.instance.afterWindowAttached(this); AppServices.instance.isDebug() }
            }
            // Extra timed reports are sent only in debug or logging mode. The 1 s report is
            // skipped when in debug mode; the 3 s report always follows.
            if (it.isDebug() || it.isLogEnabled()) {
                it.logSink()!!.log("MainActivity onAttachedToWindow end")
                AppExecutors.mainHandler().postDelayed(
                    {
                        if (!it.isDebug()) {
                            it.logSink()!!
                                .report("after AttachedToWindow 1s!")
                        }
                    }, TimeUnit.SECONDS.toMillis(1)
                )
                AppExecutors.mainHandler().postDelayed(
                    {
                        AppServices.instance.logSink()!!
                            .report("after AttachedToWindow 3s!")
                    }, TimeUnit.SECONDS.toMillis(3)
                )
            }
        }
    }

    /**
     * Lazy, so onCreate registers and onDestroy unregisters the same handler instance.
     */
    private val requestErrorCallback by lazy { RequestErrorHandler(this) }

    private val backPressableArray = arrayOf(BackPressHandler())
    override fun onBackPressed() {
        Logger.debug("onBackPressed-Start")
        // Handlers are asked in array order; the first one that returns true ends the back press
        // before super runs.
        backPressableArray.forEach { if (it.handleBackPressed()) return }
        super.onBackPressed()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        AppServices.instance.also {
            // Runs the same dynamic-feature install as attachBaseContext, before super handles the
            // new configuration.
            if(it.config()!=null && it.config()!!.dynamicFeature()!=null &&it.config()!!.dynamicFeature()!!.isEnabled()==true){
                var ret = DynamicFeatureInstaller.install(this)
                Logger.tag("DynamicFeatureLoader").info("installActivity attachBaseContext mainActivity ret:$ret")
            }
        }
        super.onConfigurationChanged(newConfig)

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The steps before super.onCreate run in this order: the beforeCreate hook, recording the
        // theme, handling the launch intent's deep link, window setup and a config refresh.
        AppServices.instance.also {
            it.beforeCreate(this)
            it.logSink()!!.log("MainActivity onCreate")
            // Saved so onResume can tell that the session theme changed while this instance
            // existed.
            lastTheme = SessionSource.theme().value
            DeepLinkHandler.handle(intent)
            WindowSetup.setup(this, -1)
            ConfigStore.instance().update(ConfigStore.instance().current())
            it.logSink()!!.log("MainActivity before super.onCreate")
            super.onCreate(savedInstanceState)
            it.logSink()!!.log("MainActivity super.onCreate")
            it.afterSuperCreate(this)
            // When the interceptor says so, onCreate stops right here. In that case no theme,
            // toolbar, panels, error handler or page tracking are set up for this instance.
            if (LaunchInterceptor.shouldIntercept(savedInstanceState, isTaskRoot, applicationContext, intent.flags, intent.extras)) return
            // The lambda supplies the data binding and window for the theme controller to use.
            themeHelper.applyTheme { dataBinding to window }
            setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
            BottomBar.attach(this)
            StartupManager.apply {
                adjustSoftInput(window)
                it.logSink()!!.log("MainActivity SoftInput")
                DetailPanel.attach(this@MainActivity, findViewById(R.id.fragment_player_holder))
                it.logSink()!!.log("MainActivity DetailBottom")
                handleLink(intent, this@MainActivity)
                it.logSink()!!.log("MainActivity openMiniPlayer")
                scheduleFullScreen(intent)
                it.logSink()!!.log("MainActivity tryBlockFullScreen")
                LoginManager.reset()
                // Paired with unregisterCallback in onDestroy.
                RequestErrorRegistry.registerCallback(requestErrorCallback)
                warmUp()
                it.logSink()!!.log("MainActivity play warmUp")
                PageManager.attach(this@MainActivity)
                it.logSink()!!.log("MainActivity pageManager")
            }
            // In mode 2, this instance's decor view is tagged as not removable. Five seconds
            // later, the previous instance's tag is cleared and its views are removed.
            if (RemoteConfig.getMode() == 2) {
                window.decorView?.setTag(R.id.not_removed_rec, true)
                // The current reference must move to sLastActivity before this instance replaces
                // it; otherwise the older activity would be lost.
                sLastActivity=sCurActivity
                sCurActivity= WeakReference(this@MainActivity)
                if(sLastActivity!=null&& sLastActivity?.get()!=null){
                    AppExecutors.mainHandler().postDelayed({
                        // Releases the views of the previous main page once it is no longer needed
                        try {
                            val activity = sLastActivity?.get()
                            if (activity != null && activity.window != null && activity.window.decorView != null) {
                                activity.window.decorView.setTag(R.id.not_removed_rec, false)
                                RemoveViewUtils.removeViews("Main", null, activity.window.decorView, true)
                            }
                        } catch (e: Throwable) {
                            // Failures while removing views are rethrown only in debug mode and
                            // are swallowed otherwise.
                            if (AppServices.instance.isDebug()) throw e
                        }
                    },5000)
                }
            }

            StartupManager.registerAnalytics()
            setRecyclerViewAdConfig()
            it.logSink()!!.log("MainActivity onCreate end")
            if (it.isLogEnabled()) {
                AppExecutors.mainHandler().post {
                    it.logSink()!!.log("MainActivity onCreate next msg")
                }
            }
            // Inside this block "it" is the page tracker, not AppServices.
            it.pageTracker()?.also {
                it.attach(this)
                // Example: on the third tracked creation in a process, the event is recorded with
                // the value "3".
                sCreateTimes = sCreateTimes + 1
                it.record(
                    "mainA",
                    "onCreate",
                    sCreateTimes.toString()
                )
            }
            PopupManager.attach(this)
            it.onCreated(this)
            // The flag is cleared before reporting, so the zg_fix event is sent once per setting
            // of the flag.
            if (OfApp.zgFixPending) {
                OfApp.zgFixPending = false
                EventReporter.report("zg_fix", "type" to "zg_fix")
            }
        }
    }

    override fun onDestroy() {
        // Undoes the onCreate setup: the receiver, the detail panel, the error handler and login
        // state. It also cancels any queued requests.
        super.onDestroy()
        AppServices.instance.onDestroyed(this)
        StartupManager.unregisterReceiver(this)
        DetailPanel.detach(findViewById(R.id.fragment_player_holder))
        RequestErrorRegistry.unregisterCallback(requestErrorCallback)
        LoginManager.reset()
        RequestQueue.current()?.cancelAll()
    }

    /**
     * Every new intent goes to DeepLinkHandler first. Launcher MAIN intents then return before
     * super and setIntent, so the activity keeps its current intent.
     */
    override fun onNewIntent(intent: Intent?) {
        AppServices.instance.also { appApi ->
            appApi.logSink()!!.log("MainActivity onNewIntent")
            DeepLinkHandler.handle(intent)
            if (intent != null && intent.action == Intent.ACTION_MAIN && intent.hasCategory(Intent.CATEGORY_LAUNCHER)) {
                return
            }
            super.onNewIntent(intent)
            // transfer is called while this.intent still refers to the previous intent, before
            // setIntent replaces it.
            transfer(this.intent, intent)
            setIntent(intent)
            DeepLinkRouter.apply {
                handleIntent(intent, false)
                route(this@MainActivity, supportFragmentManager, intent, "FROM#NewIntent")
            }
            appApi.logSink()!!.log("MainActivity onNewIntent end")
        }
    }

    override fun onPageCreate() {
        AppServices.instance.logSink()!!
            .log("MainActivity onPageCreate")
        // The guide appears only for non-empty detail content, when GuideDialog is enabled and the
        // launch count is above 1.
        vm.videoDetailEvent().observe(this) {
            val data = it.content()
            if(data!=null&&data.isNotEmpty()){
                if (GuideDialog.isEnabled()) {
                    if (LaunchCounter.count()>1) GuideDialog.show(this, "video_detail", it.extra())
                }
            }
        }


        // The home page shows the trending tabs; the toolbar hides and shows as its lists scroll.
        if (supportFragmentManager.findFragmentById(R.id.container) == null) {
            // Adds the home fragment only when the container is empty, so a fragment restored
            // after recreation is not duplicated. commitNow attaches it synchronously, before the
            // toolbar controller is bound.
            supportFragmentManager.beginTransaction().add(R.id.container, TrendingParentFragment()).commitNow()
        }
        // Each page creation replaces the shared ToolbarVisibility.current with a new controller
        // bound to this activity's toolbar container.
        ToolbarVisibility.current = ToolbarController().apply { bindTo(this@MainActivity, findViewById(R.id.toolbar_container)) }
        AppServices.instance.logSink()!!
            .log("MainActivity onPageCreate end")
    }

    override fun onPageFirstForeground(from: String) {
        AppServices.instance.also {
            it.logSink()!!.log("MainActivity onPageFirstForeground")
            // Routes whatever intent the activity currently holds, tagged as coming from the first
            // foreground of the page.
            DeepLinkRouter.route(this, supportFragmentManager, intent, "FROM#PageFirstForeground")
            it.logSink()!!.log("MainActivity onPageFirstForeground end")
        }
    }

    override fun onPause() {
        AppServices.instance.also {
            it.logSink()!!.log("MainActivity onPause")
            super.onPause()
            it.onPaused(this)
            it.logSink()!!.log("MainActivity onPause end")
        }
    }

    override fun onProcessFirstForeground(from: String) {
        AppServices.instance.also {
            it.logSink()!!
                .log("MainActivity onProcessFirstForeground")
            DeepLinkRouter.route(this, supportFragmentManager, intent, "FROM#ProcessFirstForeground")
            ALCDispatcher.onMainActivityShow()
            // The delayed hook is scheduled only when a page tracker exists, and it runs 3 s after
            // the first process foreground.
            it.pageTracker()?.let {
                AppExecutors.mainHandler().postDelayed({
                    AppServices.instance.onFirstForegroundDelayed(this)
                }, TimeUnit.SECONDS.toMillis(3)) }

            it.logSink()!!
                .log("MainActivity onProcessFirstForeground end")
        }
    }


    override fun onResume() {
        AppServices.instance.also {
            it.logSink()!!.log("MainActivity onResume")
            super.onResume()
            it.logSink()!!.log("MainActivity onResume showGuide")
            it.onResumed(this)

            // When the theme changed, lastTheme is updated and recreate is posted, so it runs
            // after onResume returns; the lock-screen guide is then skipped for this resume.
            if (lastTheme != SessionSource.theme().value) {
                lastTheme = SessionSource.theme().value
                Handler(Looper.getMainLooper()).post {
                    recreate()
                }
            } else {
                // The guide is considered only in lock-screen mode and only while the screen is
                // not locked.
                if (FeatureToggles.currentMode() == FeatureConfig.Mode.LOCK_SCREEN) {
                    if (!ScreenState.isLocked(this)) run {
                        val lockSp = Prefs.get(this)
                        val lockTime = lockSp.getLong(getString(R.string.key_lock_screen_time), -1)
                        // A stored time below zero means no lock time was recorded (the default is
                        // -1); 300000 ms is 5 minutes. This return skips only the guide, so
                        // ResumeHandler.onResume and the final log still run.
                        if (lockTime < 0 || System.currentTimeMillis() - lockTime >= 300000) return@run
                        // Example: a lock time recorded 120000 ms ago is under 300000, so the
                        // guide is shown.
                        val transmit = TrackingHelper.create("home_page")
                        transmit.addParam("scene", "app_foreground")
                        LockScreenGuide.show(
                            supportFragmentManager,
                            transmit,
                            false
                        )
                        // Removing the stored time makes the guide show at most once per recorded
                        // lock time.
                        lockSp.edit().remove(getString(R.string.key_lock_screen_time)).apply()
                    }
                }
            }
            it.logSink()!!
                .log("MainActivity onResume theme check")
            ResumeHandler.onResume(this)
            it.logSink()!!.log("MainActivity onResume end")
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // When the stored flag is set, it is cleared and super saves into a throwaway Bundle, so
        // outState receives nothing from super this time.
        val store = StorageManager.get("admob_crash_info")
        if (store.getBoolean("not_need_save_instance_state")) {
            store.put("not_need_save_instance_state",false)
            super.onSaveInstanceState(Bundle())
        } else {
            super.onSaveInstanceState(outState)
        }
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        AppServices.instance.also {
            it.logSink()!!.log("MainActivity onWindowFocusChanged")
            // Both the BaseActivity and WindowFocusListener implementations run, in that order.
            super<BaseActivity>.onWindowFocusChanged(hasFocus)
            super<WindowFocusListener>.onWindowFocusChanged(hasFocus)
            // onFirstForeground is called on every focus gain, with the current intent and this
            // class's simple name; losing focus does not call it.
            if (hasFocus) onFirstForeground(intent, MainActivity::class.java.simpleName)
            it.logSink()!!.log("MainActivity onWindowFocusChanged end")
        }
    }
}
