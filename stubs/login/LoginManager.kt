// Stand-in for the account sign-in service (not rebuilt here): it logs each login request under the tag
// "LoginManager" and never signs in; only a test's own call to setLoggedIn changes that.
package login

import android.app.Activity
import android.util.Log

object LoginManager {
    private var loggedIn = false

    /** The service of the last login request, null after reset. */
    var requested: String? = null
        private set

    fun requestLogin(activity: Activity, serviceName: String?) {
        requested = serviceName
        Log.i("LoginManager", "login requested by ${activity.javaClass.simpleName} for $serviceName")
    }

    fun reset() {
        requested = null
    }

    fun isLoggedIn(): Boolean = loggedIn

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }
}
