package services

import android.app.Application
import android.os.Build
import android.util.Log
import app.executor.AppExecutors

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
        if (mainThread) AppExecutors.mainHandler().post(task) else AppExecutors.executeBackground(task)
    }

    /** 1 for the main process, 2 for one of its ":name" processes. */
    fun processType(): Int = if (Build.VERSION.SDK_INT >= 28 && Application.getProcessName()?.contains(':') == true) 2 else 1

    private companion object {
        const val TAG = "LogSink"
    }
}
