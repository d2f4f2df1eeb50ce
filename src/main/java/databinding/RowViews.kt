/*
 * Fills list rows without a binding class. Each function looks its views up by id on every call,
 * and ?. skips any view the layout lacks. The row writers set texts and hand thumbnail addresses
 * to ImageLoader, while showOnly makes one group the only visible child of its parent in a shared
 * layout.
 */
package databinding

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import bean.MixesBean
import bean.VideoBean
import com.ixvonex.page.list_business_impl.R
import imageloader.ImageLoader

/** Writes what a row's layout shows of [video]: title, channel, duration (or the live label) and thumbnail. */
fun bindVideoViews(root: View, video: VideoBean?, showDuration: Boolean = true) {
    root.findViewById<TextView>(R.id.tv_title)?.text = video?.title
    root.findViewById<TextView>(R.id.tv_channel)?.text = video?.channelName
    root.findViewById<TextView>(R.id.tv_duration)?.apply {
        text = if (video?.isLive == true) context.getString(R.string.live) else video?.duration
        // Reads the text just set: a live video shows the label even without a duration, and an
        // empty duration hides the view.
        isVisible = showDuration && !text.isNullOrEmpty()
    }
    root.findViewById<ImageView>(R.id.iv_thumbnail)?.let {
        ImageLoader.with(it).load(video?.thumbnailUrl).into(it)
    }
}

/** Writes what a row's layout shows of [mix]: title (unless hidden), channel, video count and thumbnail. */
fun bindMixViews(root: View, mix: MixesBean?, showTitle: Boolean = true) {
    root.findViewById<TextView>(R.id.tv_title)?.apply {
        text = mix?.title
        isVisible = showTitle
    }
    root.findViewById<TextView>(R.id.tv_channel)?.text = mix?.channelName
    root.findViewById<TextView>(R.id.tv_count)?.text =
        mix?.let { root.context.getString(R.string.mix_video_count, it.videoCount) }
    root.findViewById<ImageView>(R.id.iv_thumbnail)?.let {
        ImageLoader.with(it).load(mix?.thumbnailUrl).into(it)
    }
}

/**
 * Rows of several modules share some layout names (af, i6, my, nq, t0, vg), so one layout holds each caller's views:
 * shows [group], this row's own, and hides its siblings, the other callers'.
 */
fun showOnly(group: View) = (group.parent as ViewGroup).children.forEach { it.isVisible = it === group }
