package videolist

/** One page of a video list; a null continuation marks the last page. */
class VideoPage<T>(val items: List<T>, val continuation: String?)
