/*
 * Reads the screen's lock and orientation state from system services and the app's current
 * configuration.
 */
package screen

import android.app.KeyguardManager
import android.content.Context
import android.content.res.Configuration
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.AppContext

object ScreenState {
    /**
     * Returns the object itself, so ScreenState.instance.x() and ScreenState.x() are the same
     * call.
     */
    val instance get() = this

    /**
     * Asks KeyguardManager on every call; nothing is cached.
     */
    fun isLocked(context: Context): Boolean = (context.getSystemService(Context.KEYGUARD_SERVICE) as KeyguardManager).isKeyguardLocked

    /** Whether the screen is in landscape now. */
    fun isLandscape(): LiveData<Boolean> =
        MutableLiveData(AppContext.get().resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE)
}
