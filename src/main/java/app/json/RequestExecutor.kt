/*
 * Takes the request as any JsonElement and returns a call that reports through the given callback.
 */
package app.json

import com.google.gson.JsonElement

/**
 * Makes a callback-style call for a JSON request; awaitRequest wraps it for coroutines.
 */
interface RequestExecutor {
    fun newCall(context: RequestContext, element: JsonElement, callback: RequestCall.RequestCallback): RequestCall
}
