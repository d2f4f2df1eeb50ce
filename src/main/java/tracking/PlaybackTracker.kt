/*
 * Counts started and completed plays and records the latest position. Start and completion events
 * are logged with the item id, the host name and the page's transmit parameters, while progress is
 * only stored.
 */
package tracking

import analytics.EventLogger
import queue.PlayQueueItem
import report.ReportContext
import report.ReportScene

/** Counts and reports a session's plays, with the page's transmit parameters. */
class PlaybackTracker(private val context: ReportContext) {
    val stats = PlaybackStats()
    val playbackInfo = PlaybackInfo()

    fun onStart(item: PlayQueueItem, scene: ReportScene) {
        stats.started++
        playbackInfo.videoId = item.getId()
        report("play_start", item, "scene" to scene.scene)
    }

    fun onProgress(position: Long, duration: Long) {
        playbackInfo.position = position
        playbackInfo.duration = duration
    }

    fun onComplete(item: PlayQueueItem) {
        stats.completed++
        report("play_complete", item)
    }

    private fun report(action: String, item: PlayQueueItem, vararg extra: Pair<String, String>) {
        // With no transmit, the parameter list is empty.
        val params = context.transmit?.params().orEmpty().toList()
        // The pairs go in this order: id, host (empty when unknown), the extras, then the
        // transmit's parameters.
        EventLogger.log(action, "id" to item.getId(), "host" to (context.host?.name ?: ""), *extra, *params.toTypedArray())
    }
}
