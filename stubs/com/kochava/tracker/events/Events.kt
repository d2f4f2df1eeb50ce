// Stands in for the Kochava SDK's events: sends nothing and logs each event under the tag "Kochava".
package com.kochava.tracker.events

import android.util.Log

class Events private constructor() {
    fun send(eventName: String) {
        Log.i("Kochava", "event $eventName")
    }

    companion object {
        private val instance = Events()

        @JvmStatic
        fun getInstance() = instance
    }
}
