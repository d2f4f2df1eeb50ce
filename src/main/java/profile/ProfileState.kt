/*
 * Treats a logged-in user as having a verified profile.
 */
package profile

import login.LoginManager

object ProfileState {
    /** A profile is verified once the user is logged in. */
    fun verifiedProfile(): Boolean = LoginManager.isLoggedIn()
}
