/*
 * Runs JavaScript inside a hidden WebView that is built lazily and loads a generated page holding
 * the init script. The first evaluate installs the chrome and page clients and loads that page;
 * scripts are queued until the page alerts "js_ready", and then they run in order. Each evaluation
 * with a callback registers it in a shared list. That list is emptied by one of four events: the
 * evaluateJavascript result, a prompt from the page, a console error or uncaught error, or close.
 * All WebView work happens on the main thread, reached through mainHandler.
 */
package com.ixvonex.extractor.dex.jsisolate

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout

import androidx.annotation.MainThread
import androidx.annotation.RequiresApi

import com.google.gson.Gson
import com.google.gson.JsonElement

import java.util.LinkedList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong

import logging.Logger

import com.ixvonex.plus.vooapp.hook.HookWebView

import cancellation.Cancelable

import org.json.JSONObject

import evaluator.JsEvaluator

import evaluation.ScriptResult

@RequiresApi(19)
class JsIsolate(private val context: Context, initScript: String, exportName: String) : JsEvaluator {

    /**
     * Built on first getWebView; viewCreated records that, so close never creates a view just to
     * destroy it.
     */
    private val webViewLazy = lazy { createWebView() }

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds callbacks still waiting for a result. Entries leave on their own result, on cancel, on
     * a consuming prompt, or all at once in dispatchToCallbacks.
     */
    private val callbacks = CopyOnWriteArrayList<ResultCallback>()
    /**
     * A plain LinkedList, touched only from the main thread: evaluateWhenReady, runPendingTasks
     * and the posted clear.
     */
    private val pendingTasks = LinkedList<Runnable>()
    private val gson = Gson()

    private var viewCreated = false
    private var closed = false
    private var ready = false

    /**
     * Gives each evaluate a distinct tag. The first call yields "_1_", the next "_2_".
     */
    private val callbackCounter = AtomicLong()

    private val baseUrl = "https://app-jsisolate/"

    /**
     * The onerror handler sits in its own earlier script so errors thrown by initScript are
     * reported. initScript and exportName are pasted in verbatim, so exportName must name a
     * binding the init script defines.
     */
    private val html = """<!DOCTYPE html>
<html>
<head>
<meta charset="utf-8">
<script>'use strict';
window.onerror = function (message, source, line, column, error) {
  function wrapError(error) {
    if (error == null) { return "null"; }
    return JSON.stringify(error, Object.getOwnPropertyNames(error));
  }
  var data = JSON.stringify({message:message,source:source,line:line,column:column,error:wrapError(error)});
  alert(data);
};
</script>
<script>
$initScript;
window.$exportName=$exportName;
window.alert('js_ready');
</script>
<link rel="icon" href="data:,">
</head>
<body>
</body>
</html>"""

    /**
     * Posts to the main thread, so it may be called from any thread. The message becomes part of
     * the "close:" error.
     */
    override fun release(message: String) {
        mainHandler.post {
            close(message)
        }
    }

    override fun evaluate(script: String, render: JsEvaluator.Callback<ScriptResult<JsonElement>>?): Cancelable {

        val tag = "_${callbackCounter.incrementAndGet()}_"
        val callback = if (render != null) PendingCallback(tag, render) else null

        // evaluateScript touches the WebView, so it must run on the main thread.
        if (isOnMainThread()) {
            evaluateScript(tag, script, callback)
        } else {
            mainHandler.post {
                evaluateScript(tag, script, callback)
            }
        }

        // Cancelling only unregisters the callback, and the script still runs. Its ValueCallback
        // then finds the callback gone and skips onResult.
        return Cancelable {
            if (callback != null) {
                mainHandler.post {
                    removeCallback(callback)
                }
            }
        }
    }

    /**
     * The FrameLayout gives the WebView a parent that destroyWebView can later detach it from. The
     * view is resumed at once so its timers run while off screen.
     */
    private fun createWebView(): WebView {
        val placeholder = FrameLayout(context)

        val webView = HookWebView(context)
        configureSettings(webView)
        resumeWebView(webView)

        webView.layoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        )

        placeholder.addView(webView)
        viewCreated = true
        return webView
    }

    private fun getWebView(): WebView = webViewLazy.value

    interface ResultCallback {
        /**
         * Returning true tells notifyCallbacks that this callback consumed the result; it is then
         * removed and no later callback sees it.
         */
        fun onResult(result: ScriptResult<JsonElement>, windowId: String?): Boolean
    }

    private fun pauseWebView(webView: WebView) {
        webView.onPause()
    }

    private fun resumeWebView(webView: WebView) {
        webView.resumeTimers()
        webView.onResume()
    }

    @MainThread
    private fun destroyWebView(webView: WebView) {
        pauseWebView(webView)

        val parent = webView.parent as? ViewGroup
        parent?.let {
            it.removeView(webView)
        }
        webView.stopLoading()
        webView.settings.javaScriptEnabled = false
        webView.clearHistory()
        webView.clearView()
        webView.removeAllViews()
        webView.destroy()
    }

    /**
     * Evaluates the script in the web view, or queues it until the page has reported ready.
     */
    @MainThread
    private fun evaluateWhenReady(script: String, callback: ValueCallback<String>?) {
        if (!ready) {
            pendingTasks.add(Runnable {
                getWebView().evaluateJavascript(script, callback)
            })
            return
        }
        getWebView().evaluateJavascript(script, callback)
    }

    /**
     * The value is the JSON text that evaluateJavascript or a prompt supplies, such as "42" or
     * "{\"a\":1}". Text that fails to parse becomes an error result carrying the exception string.
     */
    private fun parseResult(value: String): ScriptResult<JsonElement> {
        return try {
            ScriptResult.success(gson.fromJson(value, JsonElement::class.java))
        } catch (e: Exception) {
            Logger.tag("JsIsolate").error(
                e,
                "Fail to parse result: %s", value
            )
            ScriptResult.error(e.toString())
        }
    }

    // Fails every waiting callback with the given message and drops queued scripts.
    private fun dispatchToCallbacks(message: String) {
        val scriptResult = ScriptResult.error(message)
        // Each callback runs against a snapshot, and the live list is cleared only afterward.
        val callbacks = ArrayList(callbacks)
        callbacks.forEach {
            it.onResult(scriptResult, null)
        }

        this.callbacks.clear()
        // Posted so the unsynchronized queue is cleared on the main thread whatever thread
        // reported the error.
        mainHandler.post {
            pendingTasks.clear()
        }
    }

    private fun isOnMainThread() = Looper.myLooper() == mainHandler.looper

    @MainThread
    private fun evaluateScript(windowId: String?, script: String, callback: ResultCallback?) {
        // After close, each new evaluation fails at once with "closed" and never reaches the
        // WebView.
        if (closed) {
            callback?.onResult(ScriptResult.error("closed"), windowId)
            return
        }
        // The first evaluation installs the clients, which creates the WebView and starts loading
        // the page.
        if (!clientInstalled) {
            initWebClients()
            clientInstalled = true
        }

        // A script with no callback still waits for readiness, but its result is discarded.
        if (callback == null) {
            evaluateWhenReady(script, null)
            return
        }

        addCallback(callback)

        // The contains check stops a callback that was already failed or cancelled from being
        // called a second time.
        evaluateWhenReady(script, ValueCallback<String> { value ->
            if (callbacks.contains(callback)) callback.onResult(parseResult(value), windowId)
            removeCallback(callback)
        })
    }

    @SuppressLint("AddJavascriptInterface", "SetJavaScriptEnabled")
    @MainThread
    private fun configureSettings(webView: WebView) {
        val settings: WebSettings = webView.settings
        // JavaScript is the only capability enabled. Network images, the cache and file URL access
        // are all turned off.
        settings.javaScriptEnabled = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        settings.blockNetworkImage = true
        settings.loadsImagesAutomatically = false
        settings.allowFileAccess = false
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
    }

    private fun addCallback(callback: ResultCallback) {
        callbacks.add(callback)
    }

    private fun removeCallback(callback: ResultCallback) {
        callbacks.remove(callback)
    }

    /**
     * Callbacks are offered the result in registration order until one takes it. For example, if A
     * returns false and B returns true, B is removed and A keeps waiting.
     */
    private fun notifyCallbacks(result: ScriptResult<JsonElement>, windowId: String?) {
        val callbacks = ArrayList(callbacks)
        for (callback in callbacks) {
            if (callback.onResult(result, windowId)) {
                removeCallback(callback)
                break
            }
        }
    }

    @MainThread
    private fun runPendingTasks() {
        // ready is set before the loop so that later calls go straight to the WebView instead of
        // into the list being iterated.
        ready = true
        pendingTasks.forEach {
            it.run()
        }
        pendingTasks.clear()
    }

    private var clientInstalled = false

    @MainThread
    private fun initWebClients() {
        getWebView().webChromeClient = object : WebChromeClient() {

            // DEBUG, WARNING and ERROR map to their Log levels; any other level, such as LOG or
            // TIP, maps to INFO.
            fun toLogLevel(consoleMessage: ConsoleMessage): Int {
                return when (consoleMessage.messageLevel()) {
                    ConsoleMessage.MessageLevel.DEBUG -> Log.DEBUG
                    ConsoleMessage.MessageLevel.WARNING -> Log.WARN
                    ConsoleMessage.MessageLevel.ERROR -> Log.ERROR
                    else -> Log.INFO
                }
            }

            override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                Logger.tag("JsIsolate").log(
                    toLogLevel(consoleMessage),
                    "onConsoleMessage level: %s, message: %s, source: %s, line: %s",
                    consoleMessage.messageLevel(),
                    consoleMessage.message(),
                    consoleMessage.sourceId(),
                    consoleMessage.lineNumber()
                )

                // A console error fails every waiting callback, not just the one whose script
                // raised it.
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    dispatchToCallbacks(consoleMessage.message())
                }

                return true
            }

            // The page alerts "js_ready" once the init script has run; other alerts carry window.onerror data.
            override fun onJsAlert(
                view: WebView,
                url: String,
                message: String,
                result: JsResult
            ): Boolean {
                if (message == "js_ready") {
                    // WebChromeClient callbacks can arrive off the main thread, while pendingTasks
                    // must only be touched on it.
                    if (isOnMainThread()) {
                        runPendingTasks()
                    } else {
                        mainHandler.post {
                            runPendingTasks()
                        }
                    }
                    result.confirm()
                    return true
                }
                // onerror alerts are JSON with a "message" field, and that field fails all waiting
                // callbacks. Any other alert text is simply confirmed.
                runCatching {
                    val jsonObject = JSONObject(message)
                    jsonObject.getString("message")
                }.onSuccess {
                    dispatchToCallbacks(it)
                }

                result.confirm()
                return true
            }

            // A page call to prompt(value, id) carries a result as JSON text in message and a
            // window id in defaultValue. Here it is routed to the first callback that accepts it.
            override fun onJsPrompt(
                view: WebView,
                url: String,
                message: String,
                defaultValue: String,
                result: JsPromptResult
            ): Boolean {
                val scriptResult = parseResult(message)
                notifyCallbacks(scriptResult, defaultValue)
                result.confirm()
                return true
            }
        }

        getWebView().webViewClient = JsWebViewClient(this)
        // Loading with baseUrl gives the page that https origin instead of an opaque data origin.
        getWebView().loadDataWithBaseURL(baseUrl, html, "text/html", "utf-8", null)
    }

    @MainThread
    private fun close(windowId: String?) {
        // Guarded so that repeated release calls destroy the view and fail callbacks only once.
        if (!closed) {
            if (viewCreated) {
                destroyWebView(getWebView())
            }
            closed = true
            // For example, release("done") fails each waiting callback with "close:done".
            dispatchToCallbacks("close:$windowId")
        }
    }
}
