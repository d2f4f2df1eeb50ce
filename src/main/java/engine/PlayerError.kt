/*
 * A second name for media.PlaybackError; both denote one type.
 */
package engine

typealias PlayerError = media.PlaybackError
