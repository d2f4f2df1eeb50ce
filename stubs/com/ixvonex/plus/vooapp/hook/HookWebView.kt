// Stands in for the System WebView's JavaScript engine, which Robolectric's WebView lacks: the inline scripts of a
// loaded page and each evaluated script run in Rhino, and alert, prompt, console and window.onerror reach the
// WebChromeClient as a WebView would hand them on.
package com.ixvonex.plus.vooapp.hook

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import org.mozilla.javascript.BaseFunction
import org.mozilla.javascript.Function
import org.mozilla.javascript.JavaScriptException
import org.mozilla.javascript.NativeJSON
import org.mozilla.javascript.NativeObject
import org.mozilla.javascript.RhinoException
import org.mozilla.javascript.Scriptable
import org.mozilla.javascript.ScriptableObject
import org.mozilla.javascript.Undefined
import org.mozilla.javascript.Context as Js

class HookWebView(context: Context) : WebView(context) {
    private val handler = Handler(Looper.getMainLooper())
    private var chromeClient: WebChromeClient? = null
    private var pageUrl = "about:blank"
    private var window: ScriptableObject? = null
    private var destroyed = false

    override fun setWebChromeClient(client: WebChromeClient?) {
        chromeClient = client
        super.setWebChromeClient(client)
    }

    /** The page loads after this call returns, as in a WebView: its inline scripts run in order in a new window. */
    override fun loadDataWithBaseURL(baseUrl: String?, data: String, mimeType: String?, encoding: String?, historyUrl: String?) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl)
        handler.post {
            if (destroyed) return@post
            pageUrl = baseUrl ?: "about:blank"
            window = null
            // Only inline script bodies run: a script with a src attribute has an empty body here,
            // where a WebView fetches and runs the file.
            Regex("<script[^>]*>(.*?)</script>", RegexOption.DOT_MATCHES_ALL).findAll(data).forEach { runPageScript(it.groupValues[1]) }
        }
    }

    /** The result is the script's value as JSON ("null" when undefined or failed); a failure is a console error. */
    override fun evaluateJavascript(script: String, resultCallback: ValueCallback<String>?) {
        handler.post {
            if (destroyed) return@post
            val result = withJs { js, window ->
                try {
                    (NativeJSON.stringify(js, window, js.evaluateString(window, script, pageUrl, 1, null), null, null) as? String) ?: "null"
                } catch (e: RhinoException) {
                    console(ConsoleMessage.MessageLevel.ERROR, e.details(), e.lineNumber())
                    "null"
                }
            }
            resultCallback?.onReceiveValue(result)
        }
    }

    override fun destroy() {
        destroyed = true
        window = null
        super.destroy()
    }

    private fun runPageScript(script: String) = withJs { js, window ->
        try {
            js.evaluateString(window, script, pageUrl, 1, null)
        } catch (e: RhinoException) {
            val onError = window.get("onerror", window) as? Function
            val error = (e as? JavaScriptException)?.value
            if (onError == null) console(ConsoleMessage.MessageLevel.ERROR, e.details(), e.lineNumber())
            else onError.call(js, window, window, arrayOf(e.details(), e.sourceName(), e.lineNumber(), e.columnNumber(), error))
        }
    }

    private fun <T> withJs(block: (Js, ScriptableObject) -> T): T {
        val js = Js.enter()
        try {
            js.optimizationLevel = -1
            js.languageVersion = Js.VERSION_ES6
            return block(js, window ?: newWindow(js).also { window = it })
        } finally {
            Js.exit()
        }
    }

    /**
     * The window holds only the standard objects, alert, prompt and console; a WebView page also
     * has document, location, setTimeout and the rest of the DOM.
     */
    private fun newWindow(js: Js): ScriptableObject {
        val window = js.initStandardObjects()
        window.put("window", window, window)
        window.put("alert", window, function { args ->
            chromeClient?.onJsAlert(this, pageUrl, Js.toString(args.getOrNull(0)), JsResult { })
            Undefined.instance
        })
        window.put("prompt", window, function { args ->
            val result = JsPromptResult { }
            val default = args.getOrNull(1)?.takeUnless { it is Undefined }?.let { Js.toString(it) } ?: ""
            chromeClient?.onJsPrompt(this, pageUrl, Js.toString(args.getOrNull(0)), default, result)
            result.stringResult
        })
        val console = NativeObject()
        mapOf("log" to ConsoleMessage.MessageLevel.LOG, "info" to ConsoleMessage.MessageLevel.LOG, "debug" to ConsoleMessage.MessageLevel.DEBUG,
            "warn" to ConsoleMessage.MessageLevel.WARNING, "error" to ConsoleMessage.MessageLevel.ERROR).forEach { (name, level) ->
            console.put(name, console, function { args -> console(level, args.joinToString(" ") { Js.toString(it) }, 0); Undefined.instance })
        }
        window.put("console", window, console)
        return window
    }

    private fun console(level: ConsoleMessage.MessageLevel, message: String, line: Int) {
        chromeClient?.onConsoleMessage(ConsoleMessage(message, pageUrl, line, level))
    }

    private fun function(body: (Array<out Any?>) -> Any?) = object : BaseFunction() {
        override fun call(js: Js, scope: Scriptable, thisObj: Scriptable?, args: Array<out Any?>): Any? = body(args)
    }
}
