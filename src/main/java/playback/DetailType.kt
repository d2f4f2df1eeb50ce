/*
 * Player type codes in bundles are ordinals, so reordering the constants changes what stored codes
 * mean.
 */
package playback

/** How the player shows: codes are the ordinals. [simplified] ones show no detail panel. */
enum class DetailType(val simplified: Boolean) {
    VIDEO(false), AUDIO(false), POPUP(true), SIMPLE(true), PAGER(false)
}
