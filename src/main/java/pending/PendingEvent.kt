package pending

/** An analytics event waiting for upload: its id, time (ms), name, params as JSON and sequence number. */
data class PendingEvent(val logId: String, val time: Long, val event: String, val params: String, val seq: Long)
