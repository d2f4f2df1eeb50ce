/*
 * Shows one video's comments in an activity, and the activity places CommentsFragment with its
 * intent extras as arguments. The fragment builds its views in code: a hidden thread panel above a
 * RecyclerView. onReload fetches either the video's comments or, once a reply count was tapped,
 * the replies of repliesOf, and posts the rows to the store; the store's LiveData then refills the
 * adapter. Row callbacks open or close the thread panel, ask for login, or emit comment events,
 * and the EventBus collector feeds those events back into the store.
 */
package comments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapter.ListItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import comments.databinding.CommentRepliesBinding
import comments.item.CommentItem
import comments.ui.CommentItemViewModel
import comments.ui.CommentRepliesViewModel
import comments.ui2.CommentListStore
import comments.ui2.ConfirmDialogHelper
import events.CommentEvent
import events.EventBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import login.LoginManager
import model.CommentContent
import recycler.ItemAdapter
import player.PlayerManager
import site.VideoSite

/**
 * The comments page (action com.ixvonex.plus.page.COMMENTS): the comments of the video that the extra "id" names, or
 * of the one the player plays.
 */
class CommentsActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and replacing it again would lose the fragment's state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, CommentsFragment().apply { arguments = intent.extras }).commitNow()
        }
    }
}

/**
 * Lists a video's comments from the site; a reply-count tap opens that thread above the list (its header and its
 * replies block), whose more button lists the thread's replies. Comment events on the EventBus change the rows.
 */
internal class CommentsFragment : Fragment(), CommentItemViewModel.CommentActionListener,
    CommentRepliesViewModel.RepliesActionListener {
    /**
     * The store writes the rows here, and the view observes it to refill the adapter.
     */
    private val bindData = MutableLiveData<List<ListItem>>()
    val store = CommentListStore(bindData)
    val adapter = ItemAdapter<ListItem>()
    val repliesViewModel = CommentRepliesViewModel(this)
    lateinit var thread: LinearLayout
    lateinit var repliesBinding: CommentRepliesBinding

    /** The comment whose replies the list shows; null: the video's comments. */
    private var repliesOf: IBusinessCommentItem? = null

    /**
     * Enabled only while the thread panel is open, so the first back press closes the thread and
     * the next one leaves the page.
     */
    private val back = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() = closeThread()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        thread = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL; isVisible = false }
        // The replies block is the thread's last child; openThread puts the header above it at
        // index 0.
        repliesBinding = CommentRepliesViewModel.inflate(thread)
        thread.addView(repliesBinding.root)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@CommentsFragment.adapter
        }
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(thread)
            // A height of 0 with a weight of 1 lets the list take all the height the thread panel
            // leaves free.
            addView(list, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        repliesViewModel.bind(repliesBinding, viewLifecycleOwner)
        bindData.observe(viewLifecycleOwner) {
            adapter.submitList(it.orEmpty())
            // Also marks every row as changed, so all rows are rebound after each new list.
            adapter.notifyItemRangeChanged(0, adapter.itemCount)
        }
        // Collected only while the view exists; when the store reports that a reply was applied,
        // the list reloads.
        viewLifecycleOwner.lifecycleScope.launch {
            EventBus.events().filterIsInstance<CommentEvent>().collect {
                when (it) {
                    is CommentEvent.LikeChanged -> store.applyLikeEvent(it)
                    is CommentEvent.ReplyAdded -> if (store.applyReplyAdded(it)) onReload()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, back)
        // Loads the first page once the views are ready.
        onReload()
    }

    private fun row(item: IBusinessCommentItem, isReply: Boolean) =
        CommentItem(item, isReply, this, isNotification = false, showBottomDivider = true)

    /** Shows [parent]'s thread: its header and its replies block. */
    private fun openThread(parent: IBusinessCommentItem) {
        // When more than the replies block is present, child 0 is the previous header, and
        // removing it keeps a single header on screen.
        if (thread.childCount > 1) thread.removeViewAt(0)
        val header = CommentItemViewModel.inflate(thread)
        CommentItemViewModel(parent, "", "", this).bind(header, viewLifecycleOwner)
        thread.addView(header.root, 0)
        // The thread's own row hides its reply count.
        repliesViewModel.threadData.value = CommentItem(parent, false, this, showReplyCount = false, isNotification = false)
        thread.isVisible = true
        back.isEnabled = true
    }

    private fun closeThread() {
        thread.isVisible = false
        back.isEnabled = false
        repliesViewModel.threadData.value = null
        // The list goes back to the video's comments only if it was showing replies.
        if (repliesOf != null) {
            repliesOf = null
            onReload()
        }
    }

    override fun onReload() {
        val parent = repliesOf
        // Without an id argument it falls back to the video the player shows, or to an empty id if
        // there is none.
        val page = if (parent == null) VideoSite.comments(arguments?.getString("id") ?: PlayerManager.getInfoState().value?.videoId.orEmpty())
        else VideoSite.replies(parent.replyListParams)
        // Rows built from a reply list are marked as replies.
        store.postList(page.items.map { row(BusinessCommentItem.from(it), parent != null) })
    }

    override fun onRepliesRequested(parent: IBusinessCommentItem) {
        // From now on onReload lists this comment's replies, until the thread is closed.
        repliesOf = parent
        onReload()
    }

    override fun onCommentClick(item: IBusinessCommentItem, clickReply: Boolean) {
        if (clickReply) openThread(item)
    }

    /** Replying needs a signed-in viewer; the header of the thread holds the reply box. */
    override fun onReply(item: IBusinessCommentItem) {
        if (LoginManager.isLoggedIn()) openThread(item) else LoginManager.requestLogin(requireActivity(), "comment")
    }

    /**
     * Replying to a reply opens the thread of its parent.
     */
    override fun onItemReplyClicked(parent: IBusinessCommentItem, reply: IBusinessCommentItem) = onReply(parent)

    override fun onAddReply() {
        if (!LoginManager.isLoggedIn()) LoginManager.requestLogin(requireActivity(), "comment")
    }

    override fun onLikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean) {
        // Only emits the event with the like flipped; the collector in onViewCreated applies it to
        // the store, and dislikes below work the same way.
        EventBus.events().tryEmit(CommentEvent.LikeChanged(item.id, !item.isLiked, false))
    }

    override fun onDislikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean) {
        EventBus.events().tryEmit(CommentEvent.LikeChanged(item.id, false, !item.isDisliked))
    }

    override fun onDelete(item: IBusinessCommentItem) {
        // The comment leaves the store only after the user confirms.
        ConfirmDialogHelper(this).showConfirmDialog { store.removeComment(item.id) }
    }

    /** The site's replacement edits nothing: there is no editor to open. */
    override fun onEdit(item: IBusinessCommentItem, content: CommentContent) {}

    /** No menu of a comment's other actions in this build. */
    override fun onMore(item: IBusinessCommentItem) {}
}
