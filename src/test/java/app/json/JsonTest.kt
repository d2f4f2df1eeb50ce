/*
 * Tests two JSON request helpers. extractJsonMessage turns the JSON payload attached to an
 * exception into its serialized text. awaitRequest is a suspending bridge over a callback-based
 * RequestExecutor. FakeExecutor keeps the last FakeCall it created, so the test can complete that
 * call's callback by hand. Coroutines are started UNDISPATCHED, so awaitRequest runs up to its
 * suspension point, creating and starting the call, before the test goes on. Success, error and
 * cancellation are each checked against that captured call.
 */
package app.json

import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class JsonTest {
    /**
     * Records whether start and cancel were called, and exposes the callback so the test can
     * finish the request itself.
     */
    private class FakeCall(val callback: RequestCall.RequestCallback) : RequestCall {
        var started = false
        var cancelled = false
        override fun start() { started = true }
        override fun cancel() { cancelled = true }
    }

    private class FakeExecutor : RequestExecutor {
        /**
         * Set by newCall. It holds only the most recent call, so each awaitRequest must be driven
         * before the next one begins.
         */
        lateinit var call: FakeCall
        override fun newCall(context: RequestContext, element: com.google.gson.JsonElement, callback: RequestCall.RequestCallback): RequestCall =
            FakeCall(callback).also { call = it }
    }

    private val context = object : RequestContext {}

    @Test fun extractJsonMessageGivesPayloadTextOnly() {
        val payload = JsonObject().apply { addProperty("error", "bad") }
        assertEquals("{\"error\":\"bad\"}", JsonException("msg", payload).extractJsonMessage())
        assertNull(JsonException("msg", null).extractJsonMessage())
        // JsonSource, like JsonException, gives its payload as JSON text, and a string primitive
        // keeps its quotes.
        assertEquals("\"x\"", JsonSource("msg", JsonPrimitive("x")).extractJsonMessage())
        // A plain exception carries no payload, so the result is null.
        assertNull(IllegalStateException("msg").extractJsonMessage())
    }

    @Test fun awaitRequestResumesWithReplyOrRethrows() = runBlocking {
        val executor = FakeExecutor()
        val reply = JsonObject()
        // UNDISPATCHED runs the block up to its first suspension at once, so the call already
        // exists when the next line checks it.
        val ok = async(start = CoroutineStart.UNDISPATCHED) { context.awaitRequest(JsonObject(), executor) }
        assertTrue(executor.call.started)
        executor.call.callback.onSuccess(reply)
        assertSame(reply, ok.await())

        val error = IllegalArgumentException("boom")
        // runCatching keeps the rethrown error inside the deferred, so await returns a Result
        // instead of failing the test.
        val failed = async(start = CoroutineStart.UNDISPATCHED) { runCatching { context.awaitRequest(JsonObject(), executor) } }
        // executor.call now refers to the second call, the one created by the block just above.
        executor.call.callback.onError(error)
        assertEquals("boom", failed.await().exceptionOrNull()?.message)
    }

    @Test fun cancellingTheCoroutineCancelsTheCall() = runBlocking {
        val executor = FakeExecutor()
        val job = async(start = CoroutineStart.UNDISPATCHED) { context.awaitRequest(JsonObject(), executor) }
        // Cancelling the coroutine while it is suspended must reach the fake call's cancel.
        job.cancel()
        assertTrue(executor.call.cancelled)
    }
}
