// Stand-in for the account sign-in service (not rebuilt here): it logs each login request under the tag
// "LoginManager", shows the sign-in prompt that AppServices hands out, and never signs in; only a test's own call
// to setLoggedIn changes that.
package login

import android.app.Activity
import android.util.Log
import app.authstate.SignInPromptState
import services.AppServices

object LoginManager {
    private var loggedIn = false

    /** The service of the last login request, null after reset. */
    var requested: String? = null
        private set

    fun requestLogin(activity: Activity, serviceName: String?) {
        requested = serviceName
        Log.i("LoginManager", "login requested by ${activity.javaClass.simpleName} for $serviceName")
        SignInPromptState.inProgress = true
        AppServices.instance.unauthorizedDialog().show(activity, serviceName ?: "")
    }

    /** Forgets the last request and the prompt of a page that is gone. */
    fun reset() {
        requested = null
        AppServices.instance.unauthorizedDialog().reset()
    }

    fun isLoggedIn(): Boolean = loggedIn

    fun setLoggedIn(value: Boolean) {
        loggedIn = value
    }
}
