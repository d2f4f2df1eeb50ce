/*
 * Shows only a WebView, which loads the URL from the intent; a missing extra loads an empty URL.
 */
package com.ixvonex.module.me_impl.policy

import android.app.Activity
import android.os.Bundle
import android.webkit.WebView

/** The policy web page: a WebView that loads the address given as "key_url". */
class VOPWActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val web = WebView(this)
        setContentView(web)
        web.loadUrl(intent.getStringExtra("key_url").orEmpty())
    }
}
