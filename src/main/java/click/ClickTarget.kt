/*
 * Names each tappable part of a video row for click handling.
 */
package click

/** The part of a video row that was tapped. */
enum class ClickTarget {
    Item,
    More,
    Avatar,
    MusicEntrance,
}
