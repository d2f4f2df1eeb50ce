// Stand-in for the account and sign-in page (the sign-in service is not rebuilt here): it shows the page's title
// and the tracking params it was started with, logs them under "VOACActivity", and signs no one in.
package com.ixvonex.module.account_impl.page.account

import android.app.Activity
import android.os.Bundle
import android.util.Log
import android.widget.TextView
import com.ixvonex.module.account_impl.R

class VOACActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val params = intent.getSerializableExtra("data_buried_point_params")
        Log.i("VOACActivity", "sign-in page from $params")
        setContentView(TextView(this).apply { text = getString(R.string.account_sign_in) + "\n" + params })
    }
}
