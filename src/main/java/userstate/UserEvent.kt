/*
 * Login and logout carry no data, so each is a single shared object.
 */
package userstate

/** A change of the user's state (signing in or out, profile changes). */
interface UserEvent

object LoginEvent : UserEvent

object LogoutEvent : UserEvent
