/*
 * A daemon thread pings the main looper, sleeps for the timeout and, if the ping is still
 * unhandled, calls the callback once with the system's error state and the main thread's stack; a
 * later answer rearms it.
 */
package app.anr

import android.app.ActivityManager
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Process
import kotlin.concurrent.thread

/**
 * Watches the main thread from a daemon thread: when a message posted to it is not handled within
 * [timeout] ms, reports the ANR once (until the thread answers again) with the main thread's stack.
 */
class AnrWatcher(private val application: Application, private val callback: Callback, private val timeout: Int) {
    /**
     * Called on the watcher thread, not on the main thread.
     */
    interface Callback {
        fun onAnr(processErrorState: ActivityManager.ProcessErrorStateInfo?, stackTrace: Array<StackTraceElement>?)
    }

    @Volatile
    private var answered = true

    init {
        // Starts in the constructor and loops for the life of the process; as a daemon it does not
        // keep the process alive.
        thread(isDaemon = true, name = "AnrWatcher") { watch() }
    }

    private fun watch() {
        val main = Handler(Looper.getMainLooper())
        var reported = false
        while (true) {
            // A new ping goes out only after the last one ran, so at most one is pending, and each
            // fresh ping rearms reporting.
            if (answered) {
                answered = false
                reported = false
                main.post { answered = true }
            }
            // With timeout 5000 and the main thread blocked for 12 s, the check at 5 s reports,
            // the one at 10 s stays silent, and the first check after the ping runs sends a new
            // one.
            Thread.sleep(timeout.toLong())
            if (!answered && !reported) {
                reported = true
                callback.onAnr(errorState(), Looper.getMainLooper().thread.stackTrace)
            }
        }
    }

    /**
     * Null unless the system already lists this process as not responding, or when no
     * ActivityManager is available.
     */
    private fun errorState(): ActivityManager.ProcessErrorStateInfo? =
        (application.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager)?.processesInErrorState
            ?.firstOrNull { it.pid == Process.myPid() && it.condition == ActivityManager.ProcessErrorStateInfo.NOT_RESPONDING }
}
