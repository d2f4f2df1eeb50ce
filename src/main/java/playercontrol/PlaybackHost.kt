/*
 * Lets playercontrol code refer to playback.PlayerController as PlaybackHost.
 */
package playercontrol

typealias PlaybackHost = playback.PlayerController
