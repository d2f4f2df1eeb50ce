/*
 * Holds the views of the big video item and the setters that fill them. bind runs findViewById
 * once for each child, so later setters reuse those lookups; setVideoBean hands the whole root to
 * the shared bindVideoViews, and setCompactStyle changes only the title's size.
 */
package videobinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.databinding.ViewDataBinding
import bean.VideoBean
import com.ixvonex.page.list_business_impl.R
import databinding.bindVideoViews

/** Binding of item_video_big: variables videoBean, position and compactStyle (a smaller title in compact rows). */
class BigVideoBinding private constructor(root: View) : ViewDataBinding(root) {
    val simplePlayerContainer: ViewGroup = root.findViewById(R.id.simple_player_container)
    val ivThumbnail: ImageView = root.findViewById(R.id.iv_thumbnail)
    val loadingPreview: View = root.findViewById(R.id.loading_preview)
    val ivLoop: ImageView = root.findViewById(R.id.iv_loop)
    val ivAvatar: ImageView = root.findViewById(R.id.iv_avatar)
    val ivMusic: ImageView = root.findViewById(R.id.iv_music)
    val ivMore: View = root.findViewById(R.id.iv_more)
    private var position = 0

    fun setVideoBean(video: VideoBean?) = bindVideoViews(root, video)
    fun setPosition(position: Int) { this.position = position }
    fun setCompactStyle(compact: Boolean) {
        // tv_title is looked up again on every call rather than kept in a field. Compact rows get
        // 13 and the others 15, in sp, because the textSize setter uses scaled pixels.
        root.findViewById<android.widget.TextView>(R.id.tv_title).textSize = if (compact) 13f else 15f
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = BigVideoBinding(view)
    }
}
