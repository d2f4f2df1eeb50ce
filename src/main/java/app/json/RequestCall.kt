/*
 * RequestCallback reports either the reply as a JsonObject or the throwable that ended the call.
 */
package app.json

import com.google.gson.JsonObject

/**
 * One request made by a RequestExecutor: nothing is sent before start(); cancel() drops it.
 */
interface RequestCall {
    fun start()

    fun cancel()

    interface RequestCallback {
        fun onSuccess(json: JsonObject)

        fun onError(throwable: Throwable)
    }
}
