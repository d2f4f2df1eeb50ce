/*
 * Robolectric tests of the comments page: rows, likes, reply counts, the replies thread, links,
 * copying and deleting. open() starts CommentsActivity the way CommentsNavigator does and stores
 * its single CommentsFragment in page, which rows() and comment() then read, so open() must run
 * first in every test. Tests act through taps, EventBus events or the fragment's store, pump the
 * main looper and compare the bound texts. signOut runs after each test so that no test's login
 * state carries over to the next.
 */
package comments

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.buried_point_interface.transmit.LanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.module.comments_impl.R
import com.ixvonex.module.me_impl.policy.VOPWActivity
import comments.item.CommentItem
import comments.ui2.ConfirmDialogHelper
import databinding.ItemCommentBinding
import events.CommentEvent
import events.EventBus
import fakecomment.FakeCommentItem
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import lifecycleadapter.BaseItem
import login.LoginManager
import model.CommentContent
import org.junit.After
import player.PlayerManager
import playinfo.InfoState
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAlertDialog
import shorts.ShortsEvents
import site.SiteComment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class CommentsPageTest {
    /**
     * Set only by open(); rows() and comment() fail on an unset lateinit if called earlier.
     */
    private lateinit var page: CommentsFragment

    /**
     * LoginManager is reached statically, so a test that logs in or requests a login would
     * otherwise leave that state behind.
     */
    @After fun signOut() {
        LoginManager.setLoggedIn(false)
        LoginManager.reset()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Up to 100 rounds of idle, check, 10 ms sleep; it returns early once done() holds and
     * otherwise returns silently after about a second, leaving the next assertion to fail.
     */
    private fun await(done: () -> Boolean) = repeat(100) { idle(); if (done()) return; Thread.sleep(10) }

    /**
     * With video null no id extra is added, and the page falls back to the player's current video.
     */
    private fun open(video: String? = "v01"): CommentsActivity {
        val start = Robolectric.buildActivity(Activity::class.java).setup().get()
        CommentsNavigator.open(start, LanvoTixTransmit())
        // The Intent that CommentsNavigator.open started from the plain activity, taken from its
        // shadow and given the video id.
        val intent = shadowOf(start).nextStartedActivity.apply { if (video != null) putExtra("id", video) }
        // Also checks that the manifest resolves the Intent to CommentsActivity, as a device
        // would.
        val found = start.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        assertEquals(CommentsActivity::class.java.name, found)
        val activity = Robolectric.buildActivity(CommentsActivity::class.java, intent).setup().get()
        // single() fails unless the activity holds exactly one fragment.
        page = activity.supportFragmentManager.fragments.single() as CommentsFragment
        idle()
        return activity
    }

    private fun rows(): List<ItemCommentBinding> {
        idle()
        // The list is taken to be the second child of the fragment's root view.
        val list = (page.requireView() as ViewGroup).getChildAt(1) as RecyclerView
        // Every position needs a laid-out holder; a null from findViewHolderForAdapterPosition
        // would fail the cast, which is why the class runs on a tall 1200dp screen.
        return (0 until list.adapter!!.itemCount).map {
            (list.findViewHolderForAdapterPosition(it) as BaseItem.ViewHolder<*>).binding as ItemCommentBinding
        }
    }

    /**
     * Fails unless exactly one stored item has this id.
     */
    private fun comment(id: String) = page.store.findItemsById(id).single()

    /**
     * Records each listener call as a short string, so a test can compare both which calls came
     * and in what order.
     */
    private class Recorder : CommentItem.Listener {
        val calls = mutableListOf<String>()
        override fun onReply(item: IBusinessCommentItem) { calls += "reply ${item.id}" }
        override fun onEdit(item: IBusinessCommentItem, content: CommentContent) { calls += "edit ${content.text}" }
        override fun onDelete(item: IBusinessCommentItem) { calls += "delete ${item.id}" }
        override fun onCommentClick(item: IBusinessCommentItem, clickReply: Boolean) { calls += "click $clickReply" }
        override fun onMore(item: IBusinessCommentItem) { calls += "more ${item.id}" }
        override fun onDislikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean) { calls += "dislike $isTopLevel" }
        override fun onLikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean) { calls += "like $isTopLevel" }
    }

    /** A row bound alone, outside the page, as CommentRepliesViewModel binds its thread. */
    private fun bindAlone(context: Context, row: CommentItem): ItemCommentBinding {
        val binding = ItemCommentBinding.bind(LayoutInflater.from(context).inflate(R.layout.item_comment, null))
        // Binds at position 0 with null as the last argument, with no RecyclerView or fragment
        // behind the row.
        row.bind(binding, 0, null)
        return binding
    }

    /**
     * Builds a comment on video v01 by Me with the given id, text and counts.
     */
    private fun site(id: String, text: String = "hi", likes: Int = 0, replies: Int = 0) =
        SiteComment(id, "v01", "Me", "https://img.local/u/Me.png", text, "now", likes, replies, null)

    @Test fun withoutAnIdThePageListsTheCommentsOfTheVideoThePlayerPlays() {
        // Makes the player report v05 as its video; finally clears it so later tests do not see
        // it.
        PlayerManager.getInfoState().value = InfoState("v05", "t", "a", true, "")
        try {
            open(video = null)
            // These are the commenters of v05, proof that the page followed the player rather than
            // using v01.
            assertEquals(listOf("Ivy · 12 hours ago", "Noa · 10 hours ago"), rows().map { it.tvName.text.toString() })
        } finally {
            PlayerManager.getInfoState().value = null
        }
    }

    @Test fun pageListsTheVideosCommentsAndOnlyTopLevelSiteRowsHaveAReplyButton() {
        val activity = open()
        val (mia, leo) = rows()
        assertEquals(listOf("Mia · 1 day ago", "120", "2", "https://img.local/u/Mia.png"),
            listOf(mia.tvName.text.toString(), mia.tvLikeCount.text.toString(), mia.tvReplyCount.text.toString(), mia.ivAvatar.tag))
        // Leo's row shows no like count text and keeps its reply count hidden.
        assertEquals("", leo.tvLikeCount.text.toString())
        assertFalse(leo.tvReplyCount.isShown)
        assertTrue(mia.tvReply.isShown && mia.tvReplyCount.isShown)
        assertFalse(mia.ivEdit.isShown || mia.ivDelete.isShown)

        // The fake item's content replaces the text shown, so the row reads promo, and it gets no
        // reply button.
        val fake = FakeCommentItem(BusinessCommentItem.from(site("f1")), FakeCommentItem.Content("promo", false))
        page.store.prependComment(CommentItem(fake, false, page, isNotification = false))
        assertFalse(rows()[0].tvReply.isShown)
        assertEquals("promo", rows()[0].tvContent.text.toString())
        // With no thread open, back finishes the activity; compare the thread test, where back
        // closes the thread instead.
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    @Test fun likeAndDislikeTapsMoveTheCountByOneNeverBelowZeroAndFakeItemsToggleLocally() {
        val activity = open()
        // Liking c01 moves its count from 120 to 121.
        rows()[0].ivLike.performClick()
        idle()
        assertEquals("121", rows()[0].tvLikeCount.text.toString())
        assertTrue(comment("c01").isLiked)
        // Disliking a liked comment also clears the like, so the count goes back from 121 to 120.
        rows()[0].tvDislike.performClick()
        idle()
        assertEquals(listOf("120", "false", "true"), comment("c01").let { listOf(it.likeCount, "${it.isLiked}", "${it.isDisliked}") })
        comment("c02").isLiked = true
        // c02 is marked liked with a count of 0, so tapping the count unlikes it and the count
        // stays at 0 instead of going to -1.
        rows()[1].tvLikeCount.performClick()
        idle()
        assertEquals("0", comment("c02").likeCount)

        val recorder = Recorder()
        val reply = BusinessCommentItem.from(site("r1"))
        // A reply row (second argument true) hands its like and dislike to the listener with
        // isTopLevel false and shows no reply button.
        bindAlone(activity, CommentItem(reply, true, recorder, isNotification = false)).apply {
            ivLike.performClick()
            tvDislike.performClick()
            assertFalse(tvReply.isShown)
        }
        assertEquals(listOf("like false", "dislike false"), recorder.calls)
        val fake = FakeCommentItem(BusinessCommentItem.from(site("f1")), FakeCommentItem.Content(null, false))
        val fakeRow = bindAlone(activity, CommentItem(fake, false, recorder, isNotification = false))
        // A fake item's like and dislike toggle on the item itself, and dislike clears the like.
        fakeRow.ivLike.performClick()
        assertTrue(fake.isLiked)
        fakeRow.tvDislike.performClick()
        assertTrue(fake.isDisliked && !fake.isLiked)
        fakeRow.root.performClick()
        // Still only the two calls from the reply row: the fake row's like, dislike and root taps
        // reached no listener method.
        assertEquals(2, recorder.calls.size)
    }

    @Test fun replyAddedCountsUpInPlaceOrAsksForAReloadWhenTheCountWasEmptyOrZero() {
        open()
        val before = rows()
        // c01's count of 2 becomes 3 on the same row item, with no reload.
        EventBus.events().tryEmit(CommentEvent.ReplyAdded("c01"))
        idle()
        assertEquals("3", rows()[0].tvReplyCount.text.toString())
        assertSame(before[0].item, rows()[0].item)
        // A count that is not a plain number, such as 1.2K, reads 1 after the event.
        comment("c01").replyCount = "1.2K"
        EventBus.events().tryEmit(CommentEvent.ReplyAdded("c01"))
        idle()
        assertEquals("1", comment("c01").replyCount)
        val list = page.store.currentList
        // c02 shows no reply count, so this event replaces the whole list, and c01 reads 2 again,
        // its count as loaded instead of the 1 set above.
        EventBus.events().tryEmit(CommentEvent.ReplyAdded("c02"))
        idle()
        assertNotSame(list, page.store.currentList)
        assertEquals("2", comment("c01").replyCount)
    }

    @Test fun prependRemoveAndReplaceComments() {
        open()
        val row = { item: IBusinessCommentItem -> CommentItem(item, false, page, isNotification = false) }
        // Prepended rows show first.
        page.store.prependComment(row(BusinessCommentItem.from(site("n1", "new"))))
        assertEquals("Me · now", rows()[0].tvName.text.toString())
        page.store.removeComment("n1")
        page.store.removeComment("c02")
        assertEquals(listOf("c01"), page.store.currentList!!.map { (it as CommentItem).getItem().id })
        // The replacement takes the new text and still reads c01 as its replyListParams.
        page.store.replaceComment("c01", row(BusinessCommentItem.from(site("c01", "edited"))), row)
        assertEquals(listOf("c01", "edited"), comment("c01").let { listOf(it.replyListParams, it.desc) })
        // A replacement that carries its own replyListParams, here p2, keeps them.
        val own = BusinessCommentItem.from(site("c01", "again")).copy(replyListParams = "p2")
        page.store.replaceComment("c01", row(own), row)
        assertEquals("p2", comment("c01").replyListParams)
    }

    @Test fun repliesBlockShowsTheThreadAndItsReplyAndMoreTapsReachTheListener() {
        val activity = open()
        val block = page.repliesBinding
        // The replies block stays hidden until a reply count is tapped.
        assertFalse(block.vComment.root.isShown)
        rows()[0].tvReplyCount.performClick()
        idle()
        assertTrue(block.vComment.root.isShown)
        assertEquals("2", block.vMore.text.toString())
        assertEquals("Mia · 1 day ago", block.vComment.tvName.text.toString())
        block.vReply.performClick()
        // Replying while logged out asks LoginManager for a login with the comment reason, not the
        // reply screen.
        assertEquals("comment", LoginManager.requested)
        // More lists the thread's replies in the main list, and those rows have no reply button.
        block.vMore.performClick()
        assertEquals(listOf("Ana · 20 hours ago", "Tom · 18 hours ago"), rows().map { it.tvName.text.toString() })
        assertFalse(rows()[0].tvReply.isShown)
        // With a thread open, back closes it and restores the two top-level rows; it does not
        // finish the activity.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(page.thread.isShown)
        assertEquals(2, rows().size)
        assertEquals("Mia · 1 day ago", rows()[0].tvName.text.toString())
    }

    @Test fun longPressCopiesTheTextAndLinksGoToTheAppsLinkHandlingAndInShortsEmitTheShortsEvent() {
        val activity = open()
        val leo = rows()[1]
        // The long click is handled, and the whole comment text, link included, goes to the
        // clipboard.
        assertTrue(leo.root.performLongClick())
        val clipboard = activity.getSystemService(ClipboardManager::class.java)
        assertEquals("My cat does the same, see https://example.com/cat", clipboard.primaryClip!!.getItemAt(0).text)
        fun tapLink(tv: TextView) {
            // Link spans are applied after binding, so the text is polled until the link shows.
            await { tv.text.contains("https") }
            (tv.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(tv) }
        }
        tapLink(leo.tvContent)
        val web = shadowOf(activity).nextStartedActivity
        // A link opens VOPWActivity with the URL in key_url.
        assertEquals(VOPWActivity::class.java.name, web.component!!.className)
        assertEquals("https://example.com/cat", web.getStringExtra("key_url"))

        val shorts = mutableListOf<Boolean>()
        // Collects shorts link events before the tap; Unconfined records them at once.
        val job = GlobalScope.launch(Dispatchers.Unconfined) { ShortsEvents.commentLinkClicks().collect { shorts += it } }
        val item = BusinessCommentItem.from(site("s1", "see https://example.com/s"))
        val row = bindAlone(activity, CommentItem(item, false, Recorder(), isNotification = false, isShorts = true))
        // The alone-bound row has no parent to lay it out, so its text view is measured before the
        // link is tapped.
        row.tvContent.measure(0, 0)
        tapLink(row.tvContent)
        job.cancel()
        // In shorts mode the tap emits true and still opens the web page.
        assertEquals(listOf(true), shorts)
        assertEquals("https://example.com/s", shadowOf(activity).nextStartedActivity.getStringExtra("key_url"))
    }

    @Test fun deleteAsksFirstAndOnlyOkRemovesTheComment() {
        open()
        // Being logged in and owning the comment are both needed for edit and delete to show.
        LoginManager.setLoggedIn(true)
        val own = BusinessCommentItem.from(site("m1", "mine"), own = true)
        page.store.prependComment(CommentItem(own, false, page, isNotification = false))
        val row = rows()[0]
        assertTrue(row.ivEdit.isShown && row.ivDelete.isShown)
        row.ivDelete.performClick()
        // Cancelling the confirmation removes nothing: three rows remain.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals(3, rows().size)
        rows()[0].ivDelete.performClick()
        val dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals("gc", shadowOf(dialog).message.toString())
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals(listOf("c01", "c02"), page.store.currentList!!.map { (it as CommentItem).getItem().id })
        var ran = false
        // showConfirmDialog returns the dialog it shows; its negative button never runs the
        // callback.
        ConfirmDialogHelper(page).showConfirmDialog { ran = true }.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        assertFalse(ran)
        assertNull(page.store.findItemsById("m1").firstOrNull())
    }
}
