/*
 * Runs the app's MainActivity under Robolectric from the command line and prints what it shows,
 * for looking at screens without a device. start() first begins collecting EventBus events, then
 * sets the qualifiers, builds and drives the activity, and only then reads the results, so nothing
 * sent during setup is lost. settle() is called after every step that can post work, and
 * printViews walks each resulting view tree. The events list is the only state shared with another
 * coroutine, so both sides lock it.
 */
package com.ixvonex.plus.main

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import events.EventBus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

/**
 * The start: `mvn -B -q test -Dtest=StartMain [-Dlink='ixvonex://ixvonex.plus/app/video?id=v05 ixvonex://ixvonex.plus/app/comments'] [-Dclick=bottom_me] [-Dqualifiers=h1600dp]`
 * sets the screen's qualifiers, launches MainActivity from a launcher Intent, or from a VIEW Intent of the first link, gives it window focus, taps
 * the view of the id named by `click` (the bottom bar's `bottom_me` or `bottom_trending`), hands it each later link as
 * a new Intent once the page before has settled, and prints the visible views, the pages it started (each of the
 * app's own pages launched from its Intent, with its screen), the events it sent and what it routed.
 */
@RunWith(RobolectricTestRunner::class)
class StartMain {
    @Test fun start() {
        // Splits on single spaces and drops empty pieces, so "a  b" gives [a, b]; with no property
        // the list is empty and the launcher Intent is used.
        val links = System.getProperty("link").orEmpty().split(' ').filter { it.isNotEmpty() }
        val intent = links.firstOrNull()?.let { Intent(Intent.ACTION_VIEW, Uri.parse(it)) }
            ?: Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val events = mutableListOf<Any>()
        // Started before the activity exists so events sent during its setup are caught;
        // Unconfined runs the collector at once in whatever thread emits, hence the lock around
        // the list.
        val job = GlobalScope.launch(Dispatchers.Unconfined) { EventBus.events().collect { synchronized(events) { events += it } } }
        // Must come before buildActivity, since the activity's resources are resolved against the
        // qualifiers in force when it is created.
        System.getProperty("qualifiers")?.takeIf { it.isNotEmpty() }?.let(RuntimeEnvironment::setQualifiers)
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup().windowFocusChanged(true)
        System.getProperty("click")?.takeIf { it.isNotEmpty() }?.let { name ->
            controller.get().run { findViewById<View>(resources.getIdentifier(name, "id", packageName)).performClick() }
        }
        // The click and the first link may post work, so the page is settled before later links
        // are delivered.
        settle()
        // Each later link reaches the same activity through onNewIntent, never a new activity, and
        // the page settles before the next one.
        links.drop(1).forEach { controller.newIntent(Intent(Intent.ACTION_VIEW, Uri.parse(it))); settle() }
        val activity = controller.get()
        println("== screen of ${intent.action} ${links.joinToString(" ")}")
        printViews(activity.window.decorView, "")
        println("== started")
        // nextStartedActivity removes and returns one started Intent per call and gives null when
        // none are left, which ends the sequence.
        generateSequence { shadowOf(activity).nextStartedActivity }.forEach { started ->
            println("$started ${started.extras?.keySet()?.sorted()}")
            // One of the app's own pages: launched from its Intent, as a device does.
            val page = activity.packageManager.resolveActivity(started, 0)?.activityInfo
                ?.takeIf { it.packageName == activity.packageName } ?: return@forEach
            // The class named by the resolved activity info is loaded and started with the very
            // Intent the app sent, so it sees the same extras.
            val shown = Robolectric.buildActivity(Class.forName(page.name).asSubclass(Activity::class.java), started).setup().get()
            settle()
            println("== screen of ${page.name}")
            printViews(shown.window.decorView, "")
        }
        println("== events")
        synchronized(events) { events.forEach(::println) }
        println("== routed")
        // Only log lines under these three tags are printed; all other logging is left out.
        ShadowLog.getLogs().filter { it.tag in setOf("DeepLinkRouter", "DeepLinkHandler", "EventLogger") }.forEach { println("${it.tag}: ${it.msg}") }
        // Stops the collector so it does not outlive the test.
        job.cancel()
    }

    /**
     * Thirty rounds of draining the main looper with a real 20 ms pause in between, about 600 ms,
     * so work that other threads post later still gets run.
     */
    private fun settle() = repeat(30) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(20) }

    /**
     * Prints one line per visible view, indented two spaces per depth; a view that is not VISIBLE
     * is skipped along with its whole subtree.
     */
    private fun printViews(view: View, indent: String) {
        if (view.visibility != View.VISIBLE) return
        // Only positive ids are looked up, and an id with no resource entry prints nothing instead
        // of failing.
        val id = if (view.id > 0) runCatching { " #" + view.resources.getResourceEntryName(view.id) }.getOrDefault("") else ""
        // TextViews print their text in quotes, WebViews their URL in angle brackets, other views
        // nothing.
        val text = (view as? TextView)?.text?.let { " \"$it\"" } ?: (view as? WebView)?.url?.let { " <$it>" } ?: ""
        println("$indent${view.javaClass.simpleName}$id$text")
        if (view is ViewGroup) for (i in 0 until view.childCount) printViews(view.getChildAt(i), "$indent  ")
    }
}
