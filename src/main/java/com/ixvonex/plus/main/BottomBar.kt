/*
 * Switches the main activity between its launch page and the me page through two bottom-bar
 * buttons. attach wires both buttons and marks trending as selected, and show runs one transaction
 * that hides one side, shows the other and moves the selection.
 */
package com.ixvonex.plus.main

import android.view.View
import androidx.fragment.app.FragmentActivity
import com.ixvonex.plus.R
import me.entrance.MeEntranceFragment

/** The bottom bar of activity_main: "trending" shows again the page put into `container` at launch, "me" the me page. */
object BottomBar {
    const val ME_TAG = "main_me"

    fun attach(activity: FragmentActivity) {
        activity.findViewById<View>(R.id.bottom_trending).setOnClickListener { show(activity, false) }
        activity.findViewById<View>(R.id.bottom_me).setOnClickListener { show(activity, true) }
        activity.findViewById<View>(R.id.bottom_trending).isSelected = true
    }

    /** Shows the me page when [me], else the launch page, and hides the other. */
    fun show(activity: FragmentActivity, me: Boolean) {
        val fm = activity.supportFragmentManager
        val mePage = fm.findFragmentByTag(ME_TAG)
        // Every fragment in the container that is not the me page counts as a launch page, so if
        // there are several they are all hidden or shown together.
        val launchPages = fm.fragments.filter { it.id == R.id.container && it !== mePage }
        fm.beginTransaction().apply {
            launchPages.forEach { if (me) hide(it) else show(it) }
            when {
                !me -> mePage?.let { hide(it) }
                // The me page is created only on its first show, and ME_TAG finds it again later.
                mePage == null -> add(R.id.container, MeEntranceFragment(), ME_TAG)
                else -> show(mePage)
            }
        }.commit()
        activity.findViewById<View>(R.id.bottom_trending).isSelected = !me
        activity.findViewById<View>(R.id.bottom_me).isSelected = me
    }
}
