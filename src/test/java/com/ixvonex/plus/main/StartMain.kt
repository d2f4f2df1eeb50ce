package com.ixvonex.plus.main

import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: `mvn -B -q test -Dtest=StartMain [-Dlink=ixvonex://ixvonex.plus/app/channel?id=UC1&title=News] [-Dclick=bottom_me]`
 * launches MainActivity from a launcher Intent, or from a VIEW Intent of the link, gives it window focus, taps the
 * view of the id named by `click` (the bottom bar's `bottom_me` or `bottom_trending`), and
 * prints the visible views, the pages it started, the events it sent and what it routed.
 */
@RunWith(RobolectricTestRunner::class)
class StartMain {
    @Test fun start() {
        val link = System.getProperty("link")
        val intent = if (link.isNullOrEmpty()) Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        else Intent(Intent.ACTION_VIEW, Uri.parse(link))
        val events = mutableListOf<Any>()
        val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true)
        System.getProperty("click")?.takeIf { it.isNotEmpty() }?.let { name ->
            controller.get().run { findViewById<View>(resources.getIdentifier(name, "id", packageName)).performClick() }
        }
        repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }
        val activity = controller.get()
        println("== screen of ${intent.action} ${intent.dataString ?: ""}")
        printViews(activity.window.decorView, "")
        println("== started")
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { println("$it ${it.extras?.keySet()}") }
        println("== events")
        synchronized(events) { events.forEach(::println) }
        println("== routed")
        ShadowLog.getLogs().filter { it.tag in setOf("DeepLinkRouter", "DeepLinkHandler", "EventLogger") }.forEach { println("${it.tag}: ${it.msg}") }
        job.cancel()
    }

    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
