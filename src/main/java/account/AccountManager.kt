/*
 * Keeps the loaded user info in memory and returns null whenever the sign-in service reports no
 * signed-in user, so old info does not outlive a sign-out.
 */
package account

import login.LoginManager

/** The account state: signed in as the sign-in service says, and the user's info once it has loaded. */
object AccountManager {
    private var userInfo: UserInfo? = null

    fun isLoggedIn(): Boolean = LoginManager.isLoggedIn()

    /** Null while signed out or while the info is still loading. */
    fun getUserInfo(): UserInfo? = userInfo?.takeIf { isLoggedIn() }

    fun setUserInfo(info: UserInfo?) {
        userInfo = info
    }
}
