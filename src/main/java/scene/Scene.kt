/*
 * Each scene carries one string key, for example SearchResult has "search_result".
 */
package scene

/** Where a row or a player is shown; its key names the place in analytics, routing and tab ids. */
enum class Scene(val key: String) {
    Featured("featured"),
    Trending("trending"),
    SearchResult("search_result"),
    SearchYouMayLike("search_you_may_like"),
    VideoDetail("video_detail"),
    MusicDetail("music_detail"),
    Player("player");

    /**
     * key(), id() and reportName() all return that same key.
     */
    fun key(): String = key

    /** The id of the home tab that shows this scene. */
    fun id(): String = key

    fun reportName(): String = key
}
