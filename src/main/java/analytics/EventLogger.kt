package analytics

import android.util.Log

/** The app's analytics events, written to logcat under the tag "EventLogger". */
object EventLogger {
    fun log(action: String, vararg pairs: Pair<String, String>) {
        Log.i("EventLogger", action + pairs.joinToString("") { " ${it.first}=${it.second}" })
    }
}
