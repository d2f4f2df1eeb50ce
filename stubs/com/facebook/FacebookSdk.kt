// Stand-in for the Facebook SDK's FacebookSdk: it sends nothing, keeps whether it was initialised, and logs each call
// under the tag "FacebookSdk".
package com.facebook

import android.content.Context
import android.util.Log

object FacebookSdk {
    private const val TAG = "FacebookSdk"

    /** Told when the SDK is initialised. */
    interface InitializeCallback {
        fun onInitialized()
    }

    @Volatile
    private var initialized = false

    /** Whether the SDK is initialised. */
    fun isInitialized(): Boolean = initialized

    fun setApplicationId(value: String) {
        // Only logs: the value is not kept, where the real SDK stores it for later use.
        Log.i(TAG, "applicationId '$value'")
    }

    fun setClientToken(value: String) {
        Log.i(TAG, "clientToken '$value'")
    }

    /** Initialises the SDK for [context]'s app, then tells [callback]. */
    fun sdkInitialize(context: Context, callback: InitializeCallback) {
        initialized = true
        Log.i(TAG, "initialize ${context.packageName}")
        callback.onInitialized()
    }
}
