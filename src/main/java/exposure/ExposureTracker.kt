/*
 * Records a video row's show and click events and sets the visibility of its preview views. A show
 * is logged once when the row attaches, and again only after it detaches or is released; a click
 * is logged every time. Both events carry the same parameters: the scene, the video id, the
 * position, the music icon and the transmit's from value.
 */
package exposure

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.isVisible
import analytics.EventLogger
import bean.VideoBean
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import music.MusicIcon
import scene.Scene
import video.VideoPresenter

/**
 * Reports a video row's exposure (once per attach) and clicks under its scene, and lays out its preview.
 * [compact] rows show a still thumbnail; others an inline preview where a player is at hand.
 */
class ExposureTracker(
    private val video: VideoBean,
    private val scene: Scene,
    private val transmit: ILanvoTixTransmit,
    private val compact: Boolean,
    private val musicIcon: MusicIcon,
) : VideoPresenter {
    /**
     * The position of the current attach, or null while detached; while it is non-null, further
     * show events are skipped.
     */
    private var attachedAt: Int? = null

    fun isCompactStyle(): Boolean = compact

    /**
     * Compact rows map to PREVIEW_STILL (0) and all others to PREVIEW_INLINE (1).
     */
    fun previewType(): Int = if (compact) PREVIEW_STILL else PREVIEW_INLINE

    override fun transmit(): ILanvoTixTransmit = transmit

    /** The transmit that the row hands to listeners and pages. */
    fun getPageName(): ILanvoTixTransmit = transmit

    fun onItemAttached(itemView: View, thumbnail: ImageView, position: Int) {
        // e.g. attached at 3 and then attached at 5 before any detach: only the show at 3 is
        // logged.
        if (attachedAt != null) return
        attachedAt = position
        EventLogger.log("video_show", *params(position))
    }

    fun onItemDetached(itemView: View) {
        attachedAt = null
    }

    override fun release() {
        attachedAt = null
    }

    fun reportClick(target: ClickTarget, v: View, video: VideoBean, position: Int, transmit: ILanvoTixTransmit) {
        // The click event repeats the show parameters and adds target.name.
        EventLogger.log("video_click", *params(position), "target" to target.name)
    }

    fun trackClick(target: ClickTarget, v: View, video: VideoBean, position: Int, transmit: ILanvoTixTransmit) =
        reportClick(target, v, video, position, transmit)

    /** No preview plays in a list here: the thumbnail shows, the loading, extra and loop views stay hidden. */
    fun bindPreview(position: Int, container: ViewGroup, thumbnail: ImageView, loading: View, extra: View?,
                    loop: ImageView, payloads: List<Any>) {
        thumbnail.isVisible = true
        loading.isVisible = false
        extra?.isVisible = false
        loop.isVisible = false
    }

    private fun params(position: Int) = arrayOf("scene" to scene.key, "id" to video.id, "position" to "$position",
        "music" to musicIcon.name, "from" to transmit.getFrom().orEmpty())

    companion object {
        const val PREVIEW_STILL = 0
        const val PREVIEW_INLINE = 1
    }
}
