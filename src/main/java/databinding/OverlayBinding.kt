/*
 * Exposes the collapsed player bar's views to its caller: bind wraps an already inflated
 * player_overlay root, and the constructor looks each child up by id once. The binding holds no
 * data and sets no listeners, so the titles, the thumbnail, the play/pause image and every tap are
 * handled by the code that uses it.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.plus.R

/** Binding of player_overlay, the collapsed player's bar. */
class OverlayBinding private constructor(root: View) : ViewDataBinding(root) {
    val overlayBackground: View = root.findViewById(R.id.overlay_background)
    val overlayContentLayout: View = root.findViewById(R.id.overlay_content_layout)
    val overlayThumbnailSpace: View = root.findViewById(R.id.overlay_thumbnail_space)
    val thumbnailImageView: ImageView = root.findViewById(R.id.thumbnail_image_view)
    val overlayMetadataLayout: View = root.findViewById(R.id.overlay_metadata_layout)
    val overlayTitleText: TextView = root.findViewById(R.id.overlay_title_text)
    val overlaySubtitleText: TextView = root.findViewById(R.id.overlay_subtitle_text)
    val overlayExpandArea: View = root.findViewById(R.id.overlay_expand_area)
    val overlayQueueButtonWrap: View = root.findViewById(R.id.overlay_queue_button_wrap)
    val overlayVideoDetailButton: View = root.findViewById(R.id.overlay_video_detail_button)
    /**
     * The play/pause button and its wrap are separate views; the binding exposes both, with the
     * button typed as an ImageView.
     */
    val overlayPlayPauseButtonWrap: View = root.findViewById(R.id.overlay_play_pause_button_wrap)
    val overlayPlayPauseButton: ImageView = root.findViewById(R.id.overlay_play_pause_button)
    val overlayNextButton: View = root.findViewById(R.id.overlay_next_button)
    val overlayCloseButtonWrap: View = root.findViewById(R.id.overlay_close_button_wrap)

    companion object {
        @JvmStatic
        fun bind(view: View) = OverlayBinding(view)
    }
}
