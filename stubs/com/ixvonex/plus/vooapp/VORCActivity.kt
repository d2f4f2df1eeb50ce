// Stand-in for the reCAPTCHA verification page (the web challenge is not rebuilt here): it shows the
// page's title and the address it was started with, and logs it under "VORCActivity".
package com.ixvonex.plus.vooapp

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.ixvonex.plus.R

class VORCActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val url = intent.getStringExtra("url")
        Log.i("VORCActivity", "verification for '$url'")
        setContentView(TextView(this).apply { text = getString(R.string.recaptcha_title) + "\n" + url })
    }

    companion object {
        @JvmStatic
        fun start(context: Context, url: String) {
            context.startActivity(Intent(context, VORCActivity::class.java).putExtra("url", url))
        }
    }
}
