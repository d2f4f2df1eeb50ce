/*
 * Holds the player's broadcast action string for sender and receiver.
 */
package actions

object PlayerActions {
    /** Broadcast by the player when it asks the main page to show it. */
    const val PLAYER_ACTION = "com.ixvonex.plus.action.PLAYER"
}
