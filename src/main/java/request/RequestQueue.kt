/*
 * Collects request calls in one process-wide queue. cancelAll takes and empties the list under the
 * lock, then cancels the taken calls after the lock is released.
 */
package request

import app.json.RequestCall

/** The requests under way, which a closing page cancels. */
class RequestQueue private constructor() {
    private val calls = mutableListOf<RequestCall>()

    fun add(call: RequestCall) = synchronized(calls) { calls.add(call) }

    fun cancelAll() = synchronized(calls) { calls.toList().also { calls.clear() } }.forEach { it.cancel() }

    companion object {
        private val queue = RequestQueue()

        /**
         * Always returns the single instance, even though the return type is nullable.
         */
        fun current(): RequestQueue? = queue
    }
}
