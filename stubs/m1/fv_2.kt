// Stand-in for the Facebook SDK, as the app calls it through its obfuscated wrapper m1.fv_2: it sends nothing, keeps whether it was initialised, and logs each call under the tag "FacebookSdk".
package m1

import android.content.Context
import android.util.Log

object fv_2 {
    private const val TAG = "FacebookSdk"

    /** Told when the SDK is initialised. */
    interface v_2 {
        fun va()
    }

    @Volatile
    private var initialized = false

    /** Whether the SDK is initialised. */
    fun u3(): Boolean = initialized

    fun wt(value: String) {
        Log.i(TAG, "wt '$value'")
    }

    fun m(value: String) {
        Log.i(TAG, "m '$value'")
    }

    /** Initialises the SDK for [context]'s app, then tells [callback]. */
    fun ar(context: Context, callback: v_2) {
        initialized = true
        Log.i(TAG, "initialize ${context.packageName}")
        callback.va()
    }
}
