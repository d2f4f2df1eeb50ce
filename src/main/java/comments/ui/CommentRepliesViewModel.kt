/*
 * Holds the state for a comment thread's replies block and keeps its nested comment view in step
 * with threadData. bind attaches the lifecycle owner and this model, wires the reply and more
 * buttons, and starts observing threadData. Each new thread value is rebound into the nested
 * comment view, and labelData recomputes its reply-count text from it. Both buttons read the
 * thread held in threadData when clicked and forward its item to RepliesActionListener.
 */
package comments.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import comments.databinding.CommentRepliesBinding
import comments.item.CommentItem
import viewutil.ViewHelper

internal class CommentRepliesViewModel(
    val listener: RepliesActionListener
) {
    val titleData = MutableLiveData<String>()
    val countData = MutableLiveData<String>()

    val threadData = MutableLiveData<CommentItem>()

    val expanded = ObservableBoolean()

    val repliesList = ObservableField<List<CommentRepliesItem>>()

    /**
     * Starts as "" and becomes empty again whenever the thread is null.
     */
    val labelData: LiveData<String> = MediatorLiveData<String>().apply {
        value = ""
        addSource(threadData) {
            value = it?.getReplyCountText().orEmpty()
        }
    }

    fun bind(binding: CommentRepliesBinding, viewLifecycleOwner: LifecycleOwner) {
        with(binding) {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@CommentRepliesViewModel)
            vReply.setOnClickListener(::onReplyClicked)
            vMore.setOnClickListener(::onMoreClicked)
            observeThread(this, viewLifecycleOwner)
        }
    }

    private fun bindReplies(binding: CommentRepliesBinding, comment: CommentItem?) {
        // The nested view is hidden for a null thread but still gets the null item.
        binding.vComment.root.isVisible = comment != null
        binding.vComment.setItem(comment)
        // The thread is bound at position 0 with no extra argument.
        comment?.bind(binding.vComment, 0, null)
        // Pending bindings run at once, so the nested view shows the new thread without waiting
        // for the next frame.
        binding.vComment.executePendingBindings()
    }

    private fun onReplyClicked(view: View) {
        // The return inside the elvis leaves the whole handler, so a thread with no replies makes
        // no listener call.
        threadData.value?.getItem()?.let {
            listener.onItemReplyClicked(
                parent = it,
                reply = it.replyComments.firstOrNull() ?: return
            )
        }
    }

    private fun onMoreClicked(view: View) {
        threadData.value?.getItem()?.let {
            listener.onRepliesRequested(it)
        }
    }

    fun observeThread(binding: CommentRepliesBinding, owner: LifecycleOwner) {
        // Visibility is set from the current value before observing, so the nested view starts in
        // the right state before the first delivery.
        binding.vComment.root.isVisible = threadData.value != null
        threadData.observe(owner) {
            bindReplies(binding, it)
        }
    }

    companion object Factory {
        fun inflate(container: ViewGroup): CommentRepliesBinding {
            val inflater = LayoutInflater.from(container.context)
            return CommentRepliesBinding.inflate(inflater, container, false).also {
                ViewHelper.fitToParent(it.root, container)
            }
        }
    }

    interface RepliesActionListener {
        fun onItemReplyClicked(parent: IBusinessCommentItem, reply: IBusinessCommentItem)
        fun onReload()
        fun onRepliesRequested(parent: IBusinessCommentItem)
    }
}
