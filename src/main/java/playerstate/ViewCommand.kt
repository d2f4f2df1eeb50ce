/*
 * Lets playerstate code use playback.Event under the name ViewCommand.
 */
package playerstate

typealias ViewCommand = playback.Event
