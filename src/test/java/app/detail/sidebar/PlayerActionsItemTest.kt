/*
 * Checks that PlayerActionsItem builds its row of action buttons from a stored order preference
 * and its constructor flags, and that taps reach the ActionListener only when they should. The
 * show helper puts the item into a one-row RecyclerView in a Robolectric activity, then creates
 * and binds every button from the item's own adapter so tests can read titles and click them. The
 * listener turns each callback into a fixed string in heard, so assertions compare which callbacks
 * fired and in what order. Preferences written in one step stay in force for the later steps of
 * the same test, so the order of the edits matters.
 */
package app.detail.sidebar

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.module.video_play_detail_impl.R
import com.xwray.groupie.GroupAdapter
import com.xwray.groupie.GroupieViewHolder
import music.MusicIcon
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import prefs.Prefs
import services.AppServices

@RunWith(RobolectricTestRunner::class)
class PlayerActionsItemTest {
    /**
     * Shared by every round of a test; each loop clears it before clicking, so only that round's
     * callbacks are compared.
     */
    private val heard = mutableListOf<String>()
    /**
     * Every callback ignores its arguments, so the fullscreen, openCommentList and icon values
     * never affect an assertion.
     */
    private val listener = object : PlayerActionsItem.ActionListener {
        override fun onLike(fullscreen: Boolean) { heard += "like" }
        override fun onDislike(fullscreen: Boolean) { heard += "dislike" }
        override fun onComment(fullscreen: Boolean, openCommentList: Boolean) { heard += "comment" }
        override fun onMusicMode(icon: MusicIcon) { heard += "music_mode" }
        override fun onAddTo() { heard += "add_to" }
        override fun onReport() { heard += "report" }
        override fun onLiveChat() { heard += "live_chat" }
        override fun onPopup() { heard += "popup" }
        override fun onBackground() { heard += "bg" }
        override fun onShare() { heard += "share" }
        override fun onBlock() { heard += "block" }
    }

    /**
     * Only the first argument (addTo) and the thirteenth (likeDislike) vary between calls; every
     * other positional argument stays the same in all tests.
     */
    private fun item(likeDislike: Boolean, addTo: Boolean = true) =
        PlayerActionsItem(addTo, false, true, null, false, false, true, true, true, false, false, 0, likeDislike, true, MusicIcon.NONE, listener)

    /** Shows [item] in a list, as the detail page does, and gives the titles of its buttons and their rows. */
    private fun show(item: PlayerActionsItem): List<View> {
        // A fresh activity on each call gives every show its own view tree; the later Prefs edits
        // in the tests go through AppServices.app, which is set here.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        AppServices.app = activity.application
        val list = RecyclerView(activity).apply { layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity) }
        activity.setContentView(FrameLayout(activity).apply { addView(list) })
        list.adapter = GroupAdapter<GroupieViewHolder>().apply { update(listOf(item)) }
        // Unspecified measure specs followed by a 2000 by 2000 layout make the outer list create
        // its single row before the inner recycler is looked up.
        list.measure(0, 0); list.layout(0, 0, 2000, 2000)
        // The inner list only serves as the parent for the view holders created below; its own
        // children are not read.
        val buttons = list.getChildAt(0).findViewById<RecyclerView>(R.id.recycler)
        // Runs work posted to the main looper during setup before the buttons are built.
        shadowOf(Looper.getMainLooper()).idle()
        // Each button's view, made and bound as the row's own list makes them.
        return (0 until item.adapter.itemCount).map { at ->
            item.adapter.createViewHolder(buttons, item.adapter.getItemViewType(at)).also { item.adapter.bindViewHolder(it, at) }.itemView
        }
    }

    private fun titles(buttons: List<View>) = buttons.map { it.findViewById<TextView>(R.id.action_title).text.toString() }

    @Test fun buildsTheButtonsInTheOrderGivenBehindTheirFlagsWithReportAndBlockLast() {
        // Trace of the first assertion: share gives an untitled button, add_to gives "Add to" only
        // while addTo is true, like and dislike follow, music_mode yields no button with these
        // flags, the unknown key is dropped, and Report and Block are appended last although the
        // order string never names them.
        Prefs.get(Robolectric.buildActivity(Activity::class.java).get().application).edit()
            .putString("player_actions_order", "share,add_to,like,dislike,music_mode,unknown").apply()
        assertEquals(listOf("", "Add to", "Like", "Dislike", "Report", "Block"), titles(show(item(true))))
        assertEquals(listOf("", "Like", "Dislike", "Report", "Block"), titles(show(item(true, addTo = false))))
        // Turning both preferences off removes the two trailing buttons, leaving the three ordered
        // ones.
        Prefs.get(AppServices.app!!).edit().putBoolean("player_action_report", false).putBoolean("player_action_block", false).apply()
        assertEquals(listOf("", "Like", "Dislike"), titles(show(item(true, addTo = false))))
    }

    @Test fun likeAndDislikeReachTheListenerOnlyWhenEnabled() {
        for (enabled in listOf(false, true)) {
            heard.clear()
            val buttons = show(item(enabled))
            // Clicks every bound view in order, so heard follows the button order of the default
            // layout.
            buttons.forEach(View::performClick)
            // Live chat is off; the old layout's share slot is a spacer, which has no id.
            val expected = listOf("like", "dislike", "comment", "popup", "bg", "add_to")
            // With the flag off, like and dislike are removed but report and block still close the
            // list, e.g. comment, popup, bg, add_to, report, block.
            assertEquals(if (enabled) expected + listOf("report", "block") else expected - setOf("like", "dislike") + listOf("report", "block"), heard)
        }
        // The new layout's one like button: its icon likes and its count dislikes, behind the same flag.
        Prefs.get(AppServices.app!!).edit().putBoolean("player_icons_ui", true).apply()
        for (enabled in listOf(false, true)) {
            heard.clear()
            // Both the icon and the title of every button are clicked; the filter below keeps only
            // like and dislike, so other buttons' callbacks don't matter here.
            show(item(enabled)).forEach { button -> listOf(R.id.action_icon, R.id.action_title).forEach { button.findViewById<View>(it).performClick() } }
            assertEquals(if (enabled) listOf("like", "dislike") else emptyList<String>(), heard.filter { it == "like" || it == "dislike" })
        }
    }
}
