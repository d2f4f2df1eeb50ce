/*
 * Each evaluate call returns a Cancelable for that one script, and its result arrives through the
 * optional callback.
 */
package evaluator

import cancellation.Cancelable
import com.google.gson.JsonElement
import evaluation.ScriptResult

/** Runs scripts in a JavaScript engine and hands each one's result to its callback. */
interface JsEvaluator {
    /**
     * A fun interface, so a lambda can serve as the callback.
     */
    fun interface Callback<T> {
        fun onResult(result: T)
    }

    fun evaluate(script: String, render: Callback<ScriptResult<JsonElement>>?): Cancelable

    /** Frees the engine; waiting scripts fail with [message]. */
    fun release(message: String)
}
