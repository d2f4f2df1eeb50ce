package detail

/** A request for a video's detail. */
data class DetailRequest(val videoId: String)
