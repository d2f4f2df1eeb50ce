package app.shorts.actions

/** The element views' tag key, under the name the top and half-fixed placements use. */
object ResourceKeys {
    val tagKeyHolder = TagKeyHolder()

    class TagKeyHolder internal constructor() {
        fun key(): Int = ShortsActions.ViewTagKeys.tagKey()
    }
}
