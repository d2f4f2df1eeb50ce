/*
 * Exercises JsIsolate, built from an init script and the name "lib", through evaluate calls whose
 * callbacks record "name result" strings in order. Scripts queued before the init finishes wait
 * for it and run only when the main looper idles. A script answers either with its return value or
 * through a prompt call tagged '_2_'. Errors fail every waiting script, and release fails pending
 * and later ones.
 */
package com.ixvonex.extractor.dex.jsisolate

import android.os.Looper
import com.google.gson.JsonElement
import evaluation.ScriptResult
import evaluator.JsEvaluator
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class JsIsolateTest {
    private val results = mutableListOf<String>()

    private fun callback(name: String) = JsEvaluator.Callback<ScriptResult<JsonElement>> { results.add("$name $it") }

    private fun isolate(init: String) = JsIsolate(RuntimeEnvironment.getApplication(), init, "lib")

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test fun scriptsWaitForTheInitScriptThenAnswerByResultOrPrompt() {
        val isolate = isolate("var lib = {twice: function (x) { return x * 2; }}")
        isolate.evaluate("window.lib.twice(21)", callback("a"))
        isolate.evaluate("prompt(JSON.stringify({v: lib.twice(4)}), '_2_'); 0", callback("b"))
        // The cancelled evaluation never calls back, so "c" is absent from the results.
        isolate.evaluate("lib.twice(1)", callback("c")).cancel()
        // Nothing is delivered before the main looper idles.
        assertEquals(emptyList<String>(), results)
        idle()
        assertEquals(listOf("a success(42)", "b success({\"v\":8})"), results)
    }

    @Test fun errorsFailEveryWaitingScriptAndCloseFailsLaterOnes() {
        isolate("throw new Error('bad init')").evaluate("1", callback("a"))
        idle()
        val isolate = isolate("var lib = 1")
        isolate.evaluate("console.error('boom')", callback("b"))
        isolate.evaluate("lib", callback("c"))
        idle()
        val closing = isolate("var lib = 1")
        closing.evaluate("lib", callback("d"))
        closing.release("bye")
        idle()
        closing.evaluate("lib", callback("e"))
        // A failed init fails its waiting script; console.error fails every script waiting on that
        // isolate, including "c"; release fails pending work with "close:" plus the reason and
        // later calls with "closed".
        assertEquals(listOf("a error(Error: bad init)", "b error(boom)", "c error(boom)", "d error(close:bye)", "e error(closed)"), results)
    }
}
