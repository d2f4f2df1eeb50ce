/*
 * Names the ways a request for the popup player can come in.
 */
package mf0

/** How the popup player was asked for. */
object PlayerEntryPoint {
    enum class Entry { BUTTON, BACKGROUND_AUTO, BACKGROUND_MANUAL, EXIT_APP }
}
