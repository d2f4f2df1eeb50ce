/*
 * Lets playback code refer to PlayerFacade as Player.
 */
package playback

typealias Player = facade.PlayerFacade
