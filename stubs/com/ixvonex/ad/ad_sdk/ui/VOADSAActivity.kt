// Stand-in for the ad SDK's interstitial page (the ad networks are not rebuilt): it shows no ad, logs what it was
// started with under the tag "VOADSAActivity" and closes.
package com.ixvonex.ad.ad_sdk.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

class VOADSAActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Log.i("VOADSAActivity", "no ad for ${intent.getStringArrayExtra(EXTRA_PLACEMENTS)?.toList()} scene=${intent.getStringExtra(EXTRA_SCENE)}")
        finish()
    }

    companion object {
        const val EXTRA_PLACEMENTS = "placements"
        const val EXTRA_SCENE = "scene"

        fun start(activity: Activity, placements: Array<String>, scene: String, activityParams: Map<String, String>, showParams: Map<String, String>, flags: Int) {
            Log.i("VOADSAActivity", "start $scene ${placements.toList()} $activityParams $showParams")
            activity.startActivity(Intent(activity, VOADSAActivity::class.java).addFlags(flags)
                .putExtra(EXTRA_PLACEMENTS, placements).putExtra(EXTRA_SCENE, scene)
                .putExtra("activity_params", HashMap(activityParams)).putExtra("show_params", HashMap(showParams)))
        }
    }
}
