/*
 * Routes isolate results to a single evaluate's callback by window id.
 */
package com.ixvonex.extractor.dex.jsisolate

import com.google.gson.JsonElement
import evaluation.ScriptResult
import evaluator.JsEvaluator

/** One evaluate's callback, tagged with its window id: it takes a result meant for its tag, or for no window (an error that fails every script). */
class PendingCallback(private val tag: String, private val render: JsEvaluator.Callback<ScriptResult<JsonElement>>) :
    JsIsolate.ResultCallback {
    override fun onResult(result: ScriptResult<JsonElement>, windowId: String?): Boolean {
        // Declines by returning false. For example, tag w1 passes on a result for w2 but takes one
        // for w1 or for no window.
        if (windowId != null && windowId != tag) return false
        render.onResult(result)
        return true
    }
}
