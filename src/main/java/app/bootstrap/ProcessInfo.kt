/*
 * Keeps the application handed to init and a log tag; process checks compare the text after ':' in
 * the system process name, so they work before init, except isMainProcess, which also needs init.
 */
package app.bootstrap

import android.app.Application
import android.os.Build
import android.util.Log

/** This process: its name, and whether the app's process start ran in it. */
object ProcessInfo {
    private var app: Application? = null
    private var tag = "ProcessInfo"

    /** The process name from the system ("" where the API has none); needs no [init]. */
    fun processName(): String = if (Build.VERSION.SDK_INT >= 28) Application.getProcessName() ?: "" else ""

    /** "MainProcess" names the app's main process; another process is named by its ":name" suffix. */
    fun isProcess(name: String): Boolean = name == processName().substringAfter(':', "MainProcess")

    /** Whether the process start ([init]) ran in this process and it is the main one. */
    fun isMainProcess(): Boolean = app != null && isProcess("MainProcess")

    /**
     * Changes only the tag that prepare logs under.
     */
    fun setProcessTag(tag: String) {
        this.tag = tag
    }

    fun init(application: Application) {
        app = application
    }

    /** Called before the main process's features are set up. */
    fun prepare() {
        Log.i(tag, "prepare ${processName()}")
    }
}
