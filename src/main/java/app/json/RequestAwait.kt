/*
 * Wraps a callback-based RequestExecutor call as a suspending function. The coroutine waits until
 * the callback resumes it with the JsonObject or with the error, and cancelling the coroutine
 * cancels the call.
 */
package app.json

import com.google.gson.JsonElement
import com.google.gson.JsonObject
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

//非协程请求的协程封装

suspend fun RequestContext.awaitRequest(element: JsonElement, request: RequestExecutor) =
    suspendCancellableCoroutine<JsonObject> {
        val call = request.newCall(
            this,
            element,
            object : RequestCall.RequestCallback {
                override fun onSuccess(json: JsonObject) {
                    it.resume(json)
                }

                override fun onError(throwable: Throwable) {
                    it.resumeWithException(throwable)
                }
            }
        )
        it.invokeOnCancellation {
            call.cancel()
        }
        // The cancellation handler is registered before the call starts, so a cancellation at any
        // point after starting also reaches the call.
        call.start()
    }
