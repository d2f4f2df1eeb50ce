/*
 * Lets playerstate code use media.PlaybackError under the name PlayerError.
 */
package playerstate

typealias PlayerError = media.PlaybackError
