/*
 * Connects a WebView's navigation and renderer-crash callbacks to the isolate that owns the page.
 */
package com.ixvonex.extractor.dex.jsisolate

import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/** The isolate's page stays where it is loaded: it navigates nowhere, and its renderer's death releases the isolate. */
class JsWebViewClient(private val isolate: JsIsolate) : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest) = true

    override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
        isolate.release("render_gone")
        // Returning true tells WebView the crash was handled, so the app process is not killed
        // along with the renderer.
        return true
    }
}
