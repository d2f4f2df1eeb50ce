/*
 * Logs each event to logcat, stores it with a random id, a wall-clock time and a sequence number,
 * and forwards its name.
 */
package analytics

import android.util.Log
import com.google.gson.Gson
import lanvotix.LanvoTixStore
import lanvotix.store.InMemoryLanvoTixStore
import pending.PendingEvent
import sequence.LogSequence
import java.util.UUID

/**
 * The app's analytics events: each is written to logcat under the tag "EventLogger", kept in [store] until it is
 * uploaded, and sent by name to [sink]. The Application registers the database store and the tracker.
 */
object EventLogger {
    var store: LanvoTixStore = InMemoryLanvoTixStore()

    var sink: TrackerSink? = null

    fun log(action: String, vararg pairs: Pair<String, String>) {
        Log.i("EventLogger", action + pairs.joinToString("") { " ${it.first}=${it.second}" })
        // Parameters become a JSON object; when a name repeats, the later pair wins, because mapOf
        // keeps the last value.
        val params = Gson().toJson(mapOf(*pairs))
        store.saveEntities(listOf(PendingEvent(UUID.randomUUID().toString(), System.currentTimeMillis(), action, params, LogSequence.next())))
        // Without a sink, events are still stored.
        sink?.sendEvent(action)
    }
}
