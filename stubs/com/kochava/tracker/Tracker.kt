// Stands in for the Kochava attribution SDK's tracker: sends nothing, keeps whether it was started and logs it
// under the tag "Kochava".
package com.kochava.tracker

import android.content.Context
import android.util.Log

class Tracker private constructor() {
    private var started = false

    fun isStarted() = started

    /** Starts the tracker with the app's GUID. */
    fun startWithAppGuid(context: Context, guid: String) {
        started = true
        Log.i("Kochava", "start $guid")
    }

    companion object {
        private val instance = Tracker()

        @JvmStatic
        fun getInstance() = instance
    }
}
