/*
 * Bindings for the list rows that show a video or a mix. Each one wraps an inflated row, finds its
 * views by id once, and passes the bound item to bindVideoViews or bindMixViews, which fill the
 * rest of the row. VideoRowBinding holds the state shared by small_video, small_video_more and
 * slide_row, and its setters rebind at once. The other bindings take their variables through set
 * methods. Position is only stored.
 */
package databinding

import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import bean.MixesBean
import bean.VideoBean
import com.ixvonex.page.list_business_impl.R

/** The part small_video and slide_row share: variables video, position, showDuration and thumbnailBackground. */
abstract class VideoRowBinding(root: View) : ViewDataBinding(root) {
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    var position = 0
    /**
     * Each assignment rebinds the row with the current showDuration, so setting video and then
     * showDuration binds twice, and the second pass wins.
     */
    var video: VideoBean? = null
        set(value) { field = value; bindVideoViews(root, value, showDuration) }
    /**
     * Rebinds the current video with the new flag, even when the video is null.
     */
    var showDuration = true
        set(value) { field = value; bindVideoViews(root, video, value) }
    /**
     * Has no backing field: reads and writes go straight to the thumbnail view's background, so
     * the value is whatever the view holds.
     */
    var thumbnailBackground: Drawable?
        get() = ivThumbnail.background
        set(value) { ivThumbnail.background = value }
}

/** Binding of small_video: the video row with its progress bar. */
open class SmallVideoBinding protected constructor(root: View) : VideoRowBinding(root) {
    /**
     * The class is open and its constructor protected so that SmallVideoMoreBinding can extend it
     * and add the more button; outside code gets instances only through bind.
     */
    val progress: View = root.findViewById(R.id.progress)

    companion object {
        @JvmStatic
        fun bind(view: View) = SmallVideoBinding(view)
    }
}

/** Binding of small_video_more: a small row with a more button. */
class SmallVideoMoreBinding private constructor(root: View) : SmallVideoBinding(root) {
    val moreButton: View = root.findViewById(R.id.more_button)

    companion object {
        @JvmStatic
        fun bind(view: View) = SmallVideoMoreBinding(view)
    }
}

/** Binding of slide_row: the video row with a more button. */
class SlideRowBinding private constructor(root: View) : VideoRowBinding(root) {
    val moreButton: View = root.findViewById(R.id.more_button)

    companion object {
        @JvmStatic
        fun bind(view: View) = SlideRowBinding(view)
    }
}

/** Binding of item_video_two_column: variables videoBean, position, durationSize (sp) and placeholder. */
class TwoColumnVideoBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val ivMore: View = root.findViewById(R.id.iv_more)
    val progress: View = root.findViewById(R.id.progress)
    private val duration: TextView = root.findViewById(R.id.tv_duration)
    private var position = 0

    /**
     * Calls bindVideoViews without the duration flag that VideoRowBinding passes.
     */
    fun setVideoBean(video: VideoBean?) = bindVideoViews(root, video)
    fun setPosition(position: Int) { this.position = position }
    /**
     * The size is taken in sp, so 12 means 12 sp scaled by the user's font size.
     */
    fun setDurationSize(size: Float) = duration.setTextSize(TypedValue.COMPLEX_UNIT_SP, size)
    /**
     * The placeholder goes behind the thumbnail as its background, not as its image, so an image
     * set on the view draws over it.
     */
    fun setPlaceholder(drawable: Drawable?) { ivThumbnail.background = drawable }

    companion object {
        @JvmStatic
        fun bind(view: View) = TwoColumnVideoBinding(view)
    }
}

/** Binding of item_undo_card: the removed video's card with an undo button. */
class UndoCardBinding private constructor(root: View) : ViewDataBinding(root) {
    val btnUndo: View = root.findViewById(R.id.btn_undo)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    private var position = 0

    fun setVideoBean(video: VideoBean?) = bindVideoViews(root, video)
    fun setPosition(position: Int) { this.position = position }

    companion object {
        @JvmStatic
        fun bind(view: View) = UndoCardBinding(view)
    }
}

/** Binding of undo: the removed-row notice with its undo button. */
class UndoBinding private constructor(root: View) : ViewDataBinding(root) {
    val undoButton: View = root.findViewById(R.id.undo_button)

    companion object {
        @JvmStatic
        fun bind(view: View) = UndoBinding(view)
    }
}

/** Binding of item_mixes_card: variables mixesBean and position. */
class MixesCardBinding private constructor(root: View) : ViewDataBinding(root) {
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    private var position = 0

    /**
     * Fills the card through bindMixViews; a null mix is passed on as it is.
     */
    fun setMixesBean(mix: MixesBean?) = bindMixViews(root, mix)
    fun setPosition(position: Int) { this.position = position }

    companion object {
        @JvmStatic
        fun bind(view: View) = MixesCardBinding(view)
    }
}
