/*
 * Binds one comment, either top-level or a reply, into a recycler row. `bind` stores the like,
 * like-count and dislike views, sets visibility and click handlers, then draws the text through
 * `bindContent`; `unbind` clears the stored views. A `FakeCommentItem` is handled in place: like
 * and dislike change the item itself, wrapped clicks are dropped, and its own display content or
 * more-menu can take over. Other comments hand every action to `Listener`. Text is precomputed off
 * the main thread and the `Future` is kept for reuse on later binds.
 */
package comments.item

import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.text.PrecomputedTextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat

import lanvotix.LanvoTixHelper

import clipboard.ClipboardHelper

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.module.comments_impl.R

import databinding.ItemCommentBinding

import display.DisplayUtils

import fakecomment.FakeCommentItem

import format.CommentContentFormat

import java.util.concurrent.Future

import kotlinx.coroutines.CoroutineScope

import language.LanguageSettings

import linktrack.LinkTracker

import locale.LocaleUtils

import model.CommentContent

import recycler.BindingItem
import recycler.ItemAdapter
import recycler.RecyclerItem

import richtext.CommentLinkMovementMethod
import richtext.LinkTextHelper

import shorts.ShortsEvents

import textformat.TextFormatter

import tracking.TrackingHelper

/**
 * `showReplyCount` defaults to `!isReply`, so reply rows hide the reply count unless a caller
 * passes a value.
 */
internal class CommentItem(

    private val item: IBusinessCommentItem,

    // it could be the topLevelComment or replyComment
    private val isReply: Boolean,

    private val listener: Listener,

    private val showReplyCount: Boolean = !isReply,
    private val isNotification: Boolean,
    private val showBottomDivider: Boolean = false,

    private val isShorts: Boolean = false,

    ) : BindingItem<ItemCommentBinding>() {

    /**
     * These values are read from `item` once, when the row is built, so later changes to the item
     * do not reach them.
     */
    private val avatarUrl = item.getChannelImage()

    /**
     * For example, channel "Ann" with publish text "2d" gives "Ann · 2d".
     */
    private val uploaderNameAndDate = "${item.getChannelName()} · ${item.getPublishAt()}"

    private val commentContent = CommentContent.from(item)

    private val content = CommentContentFormat.format(commentContent)

    /**
     * Set in `bind` and set to null in `unbind`, so `bindLikeState` touches no view while the row
     * is unbound.
     */
    private var ivLike: ImageView? = null
    private var tvLikeCount: TextView? = null
    private var tvDislike: TextView? = null

    /**
     * Holds the precomputed text from the last async layout, so a rebind with matching text
     * metrics can skip recomputing.
     */
    private var future: Future<PrecomputedTextCompat>? = null

    /**
     * Built on first use. A reply opened from a notification gets "notification.reply", and a
     * top-level comment on a video gets "video_detail.comment". The same string is passed as both
     * arguments.
     */
    private val transmit: ILanvoTixTransmit by lazy {
        val page = "${if (isNotification) "notification" else "video_detail"}.${if (isReply) "reply" else "comment"}"
        TrackingHelper.create(page, page)
    }

    /**
     * Set in `bindContent` and read in `onViewAttached` to decide whether to report that fake
     * content was shown.
     */
    private var isShowFakeContent: Boolean = false

    override fun getItemLayout(): Int = R.layout.item_comment

    /**
     * Only the exact string "0" becomes empty, so a zero count shows no number.
     */
    private fun zeroToEmpty(str: String): String {
        return if (str == "0") "" else str
    }

    fun getAvatarUrl(): String {
        return avatarUrl
    }

    fun getUploaderNameAndDate(): String {
        return uploaderNameAndDate
    }

    fun getLikeCount(): String {
        return zeroToEmpty(item.getLikeCount())
    }

    private fun applyCountDrawable(
        tv: TextView,
        @DrawableRes iconRes: Int,
        @Dimension(unit = Dimension.DP) sizeDp: Float
    ) {
        // `setCompoundDrawables` does not size the drawable, so the bounds are set here to a
        // square of `sizeDp` converted to pixels. A null drawable clears the icon.
        val drawable = AppCompatResources.getDrawable(tv.context, iconRes)
            ?.apply {
                val drawableSize = DisplayUtils.dp2px(sizeDp)
                setBounds(0, 0, drawableSize, drawableSize)
            }
        // right-to-left layouts get the icon on the other side
        if (LocaleUtils.isRtl(LanguageSettings.selectedLanguage().value)) {
            tv.setCompoundDrawables(null, null, drawable, null)
        } else {
            tv.setCompoundDrawables(drawable, null, null, null)
        }
    }

    /**
     * Redraws the like icon, the 16dp dislike icon and the like count from the item's current
     * state.
     */
    fun bindLikeState() {
        ivLike?.run {
            setImageResource(
                if (isLiked()) {
                    R.drawable.ic_like_filled
                } else {
                    R.drawable.ic_like
                }
            )
        }
        tvDislike?.let {
            applyCountDrawable(
                it,
                if (isDisliked()) {
                    R.drawable.ic_dislike_filled
                } else {
                    R.drawable.ic_dislike
                }, 16f
            )
        }
        tvLikeCount?.text = getLikeCount()
    }

    fun toggleLike() {
        // A fake item changes its own state, and the row is redrawn only when `like()` reports a
        // change. A real item only notifies the listener, with `isTopLevel` equal to `!isReply`,
        // and is not redrawn here.
        if (item is FakeCommentItem) {
            if (item.like()) {
                bindLikeState()
            }
            return
        }
        listener.onLikeChanged(item, !isReply)
    }

    fun isLiked(): Boolean {
        return item.isLiked()
    }

    fun toggleDislike() {
        if (item is FakeCommentItem) {
            if (item.dislike()) {
                bindLikeState()
            }
            return
        }
        listener.onDislikeChanged(item, !isReply)
    }

    fun isDisliked(): Boolean {
        return item.isDisliked()
    }

    fun getReplyCountText(): String {
        return zeroToEmpty(item.getReplyCount())
    }

    /**
     * For a fake item, this returns null so that the wrapped actions (open, reply count, reply,
     * edit, delete) do nothing.
     */
    fun wrapClickListener(listener: View.OnClickListener?): View.OnClickListener? {
        if (item is FakeCommentItem) {
            return null
        }
        return listener
    }

    fun getItem(): IBusinessCommentItem {
        return item
    }

    fun getTransmitItem(): ILanvoTixTransmit {
        return transmit
    }

    /**
     * A fake item may handle the more click itself. If it returns false, the click goes on to
     * `listener.onMore`.
     */
    fun handleMore(v: View) {
        (item as? FakeCommentItem)?.let {
            if (it.onMoreClick(v, getTransmitItem())) {
                return
            }
        }
        listener.onMore(item)
    }

    /**
     * The fake check uses the `item` parameter, while the title comes from `this.item`. Fake
     * display content wins when present: `first` selects link handling and `second` is the text.
     */
    fun bindContent(tv: AppCompatTextView, item: IBusinessCommentItem, scope: CoroutineScope) {
        isShowFakeContent = false
        if (item is FakeCommentItem) {
            item.fakeContent().getDisplayContent(getTransmitItem())?.run {
                isShowFakeContent = true
                tv.movementMethod = if (first) CommentLinkMovementMethod else null
                LinkTextHelper.setText(tv, first, second)
                return
            }
        }
        // Link movement and the link-show report are enabled only when the raw title holds an
        // anchor tag.
        if (this.item.getTitle().contains("<a href=")) {
            tv.movementMethod = CommentLinkMovementMethod
            LinkTracker.reportLinkShow(getTransmitItem())
        } else {
            tv.movementMethod = null
        }
        // reuse the precomputed text while the text metrics still match
        future?.let {
            // `get()` waits until the precomputation finishes. A change in paint or layout
            // settings, such as text size or font, makes the cached text unusable, so it is
            // dropped.
            if (TextViewCompat.getTextMetricsParams(tv) != it.get().params) {
                null
            } else {
                it
            }
        }?.let {
            tv.setTextFuture(it)
            future = it
            return
        }
        // Stores the new `Future` for later reuse. A link click in Shorts first emits a Shorts
        // event, then goes to the shared link handler.
        future = LinkTextHelper.setTextAsync(tv, TextFormatter.fromHtml(this.item.getTitle()), scope) { view, _, url ->
            if (isShorts) {
                ShortsEvents.commentLinkClicks().tryEmit(true)
            }
            LanvoTixHelper.onLinkClick(
                view,
                url,
                getTransmitItem()
            )
        }
    }

    override fun onViewAttached(binding: ItemCommentBinding) {
        super.onViewAttached(binding)
        // Reports the display using the refer, falling back to from, then to an empty string.
        if (isShowFakeContent) {
            (item as? FakeCommentItem)?.fakeContent()?.reportShow(
                transmit.getRefer() ?: transmit.getFrom() ?: ""
            )
        }
    }

    override fun unbind(binding: ItemCommentBinding) {
        super.unbind(binding)
        ivLike = null
        tvLikeCount = null
        tvDislike = null
    }

    /**
     * The view fields must be set before `bindLikeState` runs. The text is bound last, using the
     * row's view scope.
     */
    override fun bind(binding: ItemCommentBinding, position: Int, adapter: ItemAdapter<out RecyclerItem>?) {
        super.bind(binding, position, adapter)
        ivLike = binding.ivLike
        tvLikeCount = binding.tvLikeCount
        tvDislike = binding.tvDislike
        bindLikeState()
        // The reply button appears only on real top-level comments.
        binding.tvReply.isVisible = !isReply && item !is FakeCommentItem
        // The count shows only when `showReplyCount` holds and the count is neither "0" nor empty.
        binding.tvReplyCount.isVisible = showReplyCount && getReplyCountText().isNotEmpty()
        binding.ivEdit.isVisible = item.isMyComment()
        binding.ivDelete.isVisible = item.isMyComment()
        // `INVISIBLE` keeps the divider's space in the layout.
        binding.vBottomDivider.setVisibility(
            if (showBottomDivider) View.VISIBLE else View.INVISIBLE
        )
        binding.root.setOnClickListener(
            wrapClickListener {
                listener.onCommentClick(
                    item, false
                )
            }
        )
        binding.tvReplyCount.setOnClickListener(
            wrapClickListener {
                listener.onCommentClick(
                    item, true
                )
            }
        )
        // Like, dislike and more are not wrapped, because fake items handle these themselves.
        binding.ivLike.setOnClickListener { toggleLike() }
        binding.tvLikeCount.setOnClickListener { toggleLike() }
        binding.tvReply.setOnClickListener(
            wrapClickListener {
                listener.onReply(
                    item
                )
            }
        )
        binding.tvDislike.setOnClickListener { toggleDislike() }
        binding.ivEdit.setOnClickListener(
            wrapClickListener {
                listener.onEdit(item, commentContent)
            }
        )
        binding.ivDelete.setOnClickListener(
            wrapClickListener {
                listener.onDelete(item)
            }
        )
        binding.ivMore.setOnClickListener { handleMore(it) }
        // Copies `getDesc()` rather than the displayed title. Returning true consumes the long
        // press.
        binding.root.setOnLongClickListener {
            ClipboardHelper.copy(it.context, item.getDesc())
            true
        }
        bindContent(binding.tvContent, item, viewScope())
    }

    /**
     * Real comments pass every action here. `isTopLevel` is passed as `!isReply`.
     */
    interface Listener {
        fun onReply(item: IBusinessCommentItem)
        fun onEdit(item: IBusinessCommentItem, content: CommentContent)
        fun onDelete(item: IBusinessCommentItem)
        fun onCommentClick(item: IBusinessCommentItem, clickReply: Boolean)
        fun onMore(item: IBusinessCommentItem)
        fun onDislikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean)
        fun onLikeChanged(item: IBusinessCommentItem, isTopLevel: Boolean)
    }
}
