/*
 * Keeps the comment list held in a MutableLiveData in step with comment events. Each method reads
 * the current list, finds CommentItem rows by the id of their ui() model, changes or rebuilds
 * them, and posts the result back through postList so observers redraw. Like and reply-count
 * updates change the matched models in place and repost the same list. Replace, prepend and remove
 * build a new list instead. Counts are kept as text, read through CountParser and clamped at zero,
 * and methods that find no match post nothing.
 */
package comments.ui2

import adapter.ListItem
import androidx.annotation.CheckResult
import androidx.lifecycle.MutableLiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.BusinessCommentItem
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import comments.item.CommentItem
import counts.CountParser
import events.CommentEvent

internal class CommentListStore(private val bindData: MutableLiveData<List<ListItem>>) {

    /**
     * Handle logic when add reply successful event
     *
     * @param event [CommentEvent.ReplyAdded]
     * @return true if a matching item had no reply count yet, else false
     */
    @CheckResult
    fun applyReplyAdded(event: CommentEvent.ReplyAdded): Boolean {
        // Every row whose model has this id is handled, so duplicate rows all get the new count.
        val existItems = findItemsById(event.commentId)
        if (existItems.isEmpty()) return false

        var needToApply = false
        for (element in existItems) {
            // A count that is empty or "0" is not bumped here, and the caller learns this from the
            // true result. For example "12" becomes "13", and text CountParser cannot read becomes
            // "1".
            if (element.replyCount.isNotEmpty() && element.replyCount != "0") {
                val parsedCount = CountParser.parse(element.replyCount)
                if (parsedCount != null) {
                    val newCount = Math.max(0, parsedCount.toInt() + 1)
                    element.replyCount = newCount.toString()
                } else {
                    element.replyCount = "1"
                }
            } else {
                needToApply = true
            }
        }

        // Counts were already written into the models, so the same list is reposted only to notify
        // observers. When true is returned, nothing is posted.
        if (!needToApply) {
            postList(currentList)
        }
        return needToApply
    }

    fun replaceComment(
        commentId: String,
        newItem: CommentItem,
        asUIModel: (IBusinessCommentItem) -> CommentItem
    ) {
        val currentList = this.currentList ?: return
        val updateList = mutableListOf<ListItem>()
        var needUpdate = false
        currentList.forEach {
            updateList.add(it)
            if (it !is CommentItem) return@forEach
            val existItem = it.ui()
            if (existItem.id != commentId) return@forEach
            val newCommentItem = newItem.ui().let { ui ->
                // keep the existing reply paging params when the new item has none
                if (ui is BusinessCommentItem && ui.replyListParams.isEmpty()) {
                    ui.copy(replyListParams = existItem.replyListParams)
                } else {
                    ui
                }
            }
            // The row just added is swapped for the converted model, so the replacement keeps its
            // position in the list.
            updateList[updateList.lastIndex] = asUIModel(newCommentItem)
            needUpdate = true
        }
        if (!needUpdate) return
        postList(updateList)
    }

    fun postList(comments: List<ListItem>?) {
        // LiveData.setValue must run on the main thread, so every method here that posts carries
        // the same rule.
        bindData.value = comments
    }

    fun applyLikeEvent(event: CommentEvent.LikeChanged) {
        val items = currentList ?: return
        var needUpdate = false
        items.forEach { item ->
            if (item !is CommentItem || item.ui().id != event.commentId) return@forEach
            needUpdate = true
            //更新点赞人数
            if (event.isLiked != item.ui().isLiked) {
                val gap = if (event.isLiked) 1 else -1
                val originCount = CountParser.parse(item.ui().likeCount)
                if (originCount != null) {
                    val newCount = Math.max(0, originCount.toInt() + gap)
                    item.ui().likeCount = newCount.toString()
                } else {
                    // Unparseable text is kept as is; an empty count becomes "1" or "0".
                    val origin =
                        item.ui().likeCount.takeUnless { it.isEmpty() } ?: Math.max(0, gap).toString()
                    item.ui().likeCount = origin
                }
            }
            item.ui().isLiked = event.isLiked
            item.ui().isDisliked = event.isDisliked
        }
        if (!needUpdate) return
        postList(items)
    }

    fun updateReplyCount(commentId: String, gap: Int) {
        val items = currentList ?: return
        var needUpdate = false
        items.forEach { item ->
            if (item !is CommentItem || item.ui().id != commentId) return@forEach
            needUpdate = true
            val replyCount = CountParser.parse(item.ui().replyCount)
            if (replyCount != null) {
                item.ui().replyCount = Math.max(0, replyCount.toInt() + gap).toString()
            } else {
                // A count CountParser cannot read is replaced by gap itself as text, with no
                // clamping.
                item.ui().replyCount = gap.toString()
            }
        }

        if (!needUpdate) return
        postList(items)
    }

    /**
     * This is null until the LiveData has been given a value, and most methods then return without
     * posting.
     */
    val currentList get() = bindData.value
    fun findItemsById(id: String): List<IBusinessCommentItem> {
        val currentList = currentList ?: return emptyList()
        val result = ArrayList<IBusinessCommentItem>(currentList.size)
        currentList.forEach { item ->
            if (item !is CommentItem || item.ui().id != id) return@forEach
            result.add(item.ui())
        }
        return result
    }

    fun prependComment(item: CommentItem) {
        // The list is copied before inserting, so the posted list is a new instance. With no list
        // yet, the result holds just this item.
        val result = ArrayList(currentList ?: emptyList())
        result.add(0, item)
        postList(result)
    }

    fun removeComment(commentId: String) {
        val list = currentList ?: return
        val result = ArrayList<ListItem>()
        var needUpdate = false
        list.forEach { item ->
            if (item !is CommentItem || item.ui().id != commentId) {
                result.add(item)
            } else {
                needUpdate = true
            }
        }
        if (!needUpdate) return
        postList(result)
    }
}
