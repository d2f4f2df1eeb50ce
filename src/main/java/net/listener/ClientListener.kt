/*
 * Hooks into OkHttp's call events. create() returns a factory that makes a fresh listener per
 * call, and only callFailed is overridden, so no other event is logged.
 */
package net.listener

import android.util.Log
import okhttp3.Call
import okhttp3.EventListener
import java.io.IOException

/** Logs each call that fails, under the tag "ClientListener". */
class ClientListener : EventListener() {
    override fun callFailed(call: Call, ioe: IOException) {
        Log.w("ClientListener", "${call.request().url()} failed: $ioe")
    }

    companion object {
        fun create() = EventListener.Factory { ClientListener() }
    }
}
