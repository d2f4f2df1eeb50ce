/*
 * Keeps the listeners for request errors under a lock, so pages may register, remove and receive
 * errors from different threads.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data

import com.google.gson.JsonObject

/** Where the pages listen for request errors that need the user ("unauthorized_error", "recaptcha"). */
object RequestErrorRegistry {
    /**
     * Dispatch walks a copy taken under the lock. A callback may therefore register or unregister
     * without changing the list being walked, and callbacks run outside the lock.
     */
    private val callbacks = mutableListOf<(JsonObject, String) -> Unit>()

    fun registerCallback(callback: (JsonObject, String) -> Unit) = synchronized(callbacks) { callbacks.add(callback) }

    fun unregisterCallback(callback: (JsonObject, String) -> Unit) = synchronized(callbacks) { callbacks.remove(callback) }

    /** Hands a request's error of [type], with the request's [params], to every registered callback. */
    fun dispatch(params: JsonObject, type: String) = synchronized(callbacks) { callbacks.toList() }.forEach { it(params, type) }
}
