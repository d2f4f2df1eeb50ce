/*
 * Builds the view state for one comment reply header from a comment item that may be null, and
 * wires its layout to that state. bind attaches the lifecycle owner and this model to the binding,
 * sets the like and dislike icons from the item's current flags, and hooks up clicks, a long
 * press, link-aware title text and the add-reply section. User actions go to
 * CommentActionListener, while the add-reply section shares textData and iconResData with a
 * CommentReplyBinder made at construction. Inflate the layout through Factory.inflate, then call
 * bind.
 */
package comments.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Dimension
import androidx.annotation.DrawableRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.lifecycleScope
import lanvotix.LanvoTixHelper
import clipboard.ClipboardHelper
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.comment.IBusinessCommentItem
import com.ixvonex.module.comments_impl.R
import comments.databinding.CommentReplyBinding
import comments.item.CommentItem
import comments.item.CommentReplyBinder
import dimension.DimensionHelper
import linktext.LinkTextHelper
import report.ReportHelper
import textformat.TextFormatter
import tracking.TrackingHelper
import viewutil.ViewHelper

internal class CommentItemViewModel(
    val item: IBusinessCommentItem?,
    val infoText: String,
    val infoThumbnail: String,
    val listener: CommentActionListener
) {
    val channelImage = item?.channelImage.orEmpty()
    /**
     * A null item still gives the separator with empty text on both sides, as " · ".
     */
    val subtitle = "${item?.channelName.orEmpty()} · ${item?.publishAt.orEmpty()}"

    /**
     * These two LiveData are handed to the add-reply binder, so values it writes can be seen
     * through this model too.
     */
    val textData = MutableLiveData<String>()
    val iconResData = MutableLiveData<Int>()

    fun bind(binding: CommentReplyBinding, viewLifecycleOwner: LifecycleOwner) {
        with(binding) {
            lifecycleOwner = viewLifecycleOwner
            setViewModel(this@CommentItemViewModel)

            setIcon(vLike, if (item?.isLiked == true) R.drawable.ic_liked else R.drawable.ic_like, 16f)
            vLike.setOnClickListener(::onLikeClicked)

            setIcon(vDislike, if (item?.isDisliked == true) R.drawable.ic_disliked else R.drawable.ic_dislike, 16f)
            vDislike.setOnClickListener(::onDislikeClicked)

            vDesc.setOnLongClickListener(::onDescriptionLongClicked)

            // A single tracking event is shared by the link-shown report and every link click in
            // the title.
            val transmit = TrackingHelper.event.create("notification.reply.header")

            // The raw title is checked for anchor markup before formatting, so the report fires
            // only when the source text holds a link.
            if (item?.title?.contains("<a href=") == true) {
                ReportHelper.reportLinkShown(transmit)
            }

            // The callback ignores the clicked id and forwards only the view and extra data, with
            // the tracking event, to the link handler.
            LinkTextHelper.bindLinkText(
                vTitle,
                TextFormatter.format(item?.title.orEmpty()),
                viewLifecycleOwner.lifecycleScope
            ) { view, id, extra ->
                LanvoTixHelper.instance.handleLinkClick(view, extra, transmit)
            }

            // Bind the add-reply section
            binder.bind(vAddReply, viewLifecycleOwner)
        }
    }

    companion object Factory {
        /**
         * The binding is inflated without attaching to the container, then sized to fit it; the
         * caller is left to add the root view.
         */
        fun inflate(container: ViewGroup): CommentReplyBinding {
            val inflater = LayoutInflater.from(container.context)
            return CommentReplyBinding.inflate(inflater, container, false).also {
                ViewHelper.fitToParent(it.root, container)
            }
        }
    }

    private fun onLikeClicked(view: View) {
        // Nothing happens without an item; otherwise the listener gets the item with true.
        item?.let { item ->
            listener.onLikeChanged(item, true)
        }
    }

    private fun onDislikeClicked(view: View) {
        item?.let { item ->
            listener.onDislikeChanged(item, true)
        }
    }

    /**
     * Returning true consumes the long press; a missing description copies an empty string.
     */
    private fun onDescriptionLongClicked(view: View): Boolean {
        ClipboardHelper.copy(view.context, item?.desc.orEmpty())
        return true
    }

    // Like count for display; empty when it is zero
    fun getLikeCountText(): String {
        return formatCount(item?.likeCount.orEmpty())
    }

    fun formatCount(count: String): String {
        // Only the exact string "0" is blanked, so "12" stays "12" while "00" is kept.
        return if (count == "0") "" else count
    }

    private val binder = CommentReplyBinder(listener, textData, iconResData)

    interface CommentActionListener : CommentReplyBinder.Listener, CommentItem.Listener {
        fun onReload()
    }

    /**
     * setCompoundDrawables draws by the drawable's own bounds, so the icon is first sized to a
     * square of the given dp in pixels, for example 16dp, and placed at the start side with the
     * other three sides cleared.
     */
    fun setIcon(view: TextView, @DrawableRes iconRes: Int, @Dimension(unit = Dimension.DP) size: Float) {
        var drawable = AppCompatResources.getDrawable(view.context, iconRes)

        if (drawable != null) {
            val sizePx = DimensionHelper.dpToPx(size)
            drawable.setBounds(0, 0, sizePx, sizePx)
        } else {
            drawable = null
        }

        view.setCompoundDrawables(drawable, null, null, null)
    }
}
