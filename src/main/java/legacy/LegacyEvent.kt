package legacy

/** An analytics event of the legacy format waiting for upload; the same fields as a pending one. */
data class LegacyEvent(val logId: String, val time: Long, val event: String, val params: String, val seq: Long)
