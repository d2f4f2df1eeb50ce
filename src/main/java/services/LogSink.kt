/*
 * Sends all output to logcat at three levels: log at debug, report at warning with a "report: "
 * prefix, and the three-argument log at info as "event key=value". post logs each task before
 * running it on the main handler or the background executor. isTiming, mode, featureCount and
 * isFromActivity read their values from other holders. isFromActivity falls back to
 * AppServices.app until attach stores an application. processType returns 2 only on API 28 or
 * later, when the process name contains ':'; otherwise, and on every older release, it returns 1.
 */
package services

import android.app.Application
import android.os.Build
import android.util.Log
import app.dns.LaunchChecker
import app.executor.AppExecutors
import app.feature.FeatureCacheManager
import config.RemoteConfig

/** Where the app's start-up logs, timing events and reports go (logcat, tag "LogSink"), and where start tasks are posted. */
class LogSink {
    fun log(message: String) {
        Log.d(TAG, message)
    }

    fun report(message: String) {
        Log.w(TAG, "report: $message")
    }

    fun log(event: String, key: String, value: String) {
        Log.i(TAG, "$event $key=$value")
    }

    /** Runs [task] named [name] on the main thread when [mainThread], else in the background; [priority] is only logged. */
    fun post(name: String, task: Runnable, mainThread: Boolean, priority: Int) {
        Log.d(TAG, "post $name main=$mainThread priority=$priority")
        // The task is queued, not run inline, even when the caller is already on the main thread.
        if (mainThread) AppExecutors.mainHandler().post(task) else AppExecutors.executeBackground(task)
    }

    /** The application the sink reports for, once attached. */
    var app: Application? = null
        private set

    /**
     * Stores the application, which isFromActivity then prefers over AppServices.app.
     */
    fun attach(application: Application) {
        app = application
    }

    /** Start-up steps are timed in verbose mode. */
    fun isTiming(): Boolean = AppServices.flags.isVerbose

    /** The home preload mode (0 off, 1 to 4 when and how the home data is preloaded). */
    fun mode(): Int = RemoteConfig.featuredPreloadMode()

    /** Logcat keeps nothing back, so there is nothing to flush. */
    fun flush() {}

    /**
     * Uses the attached application when there is one, else the context stored by the main
     * screen's hooks.
     */
    fun isFromActivity(): Boolean = LaunchChecker.isLaunchFromActivity(app ?: AppServices.app)

    fun featureCount(): Int = FeatureCacheManager.featureCount()

    /** 1 for the main process, 2 for one of its ":name" processes. */
    fun processType(): Int = if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName()?.contains(':') == true) 2 else 1

    private companion object {
        const val TAG = "LogSink"
    }
}
