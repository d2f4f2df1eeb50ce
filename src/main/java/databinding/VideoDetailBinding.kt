package databinding

import android.view.View
import androidx.databinding.ViewDataBinding
import com.ixvonex.plus.R

/** Binding of the video detail page: its container, whose colour follows the overlay. */
class VideoDetailBinding private constructor(root: View) : ViewDataBinding(root) {
    val detailContainer: View = root.findViewById(R.id.detail_container)

    companion object {
        @JvmStatic
        fun bind(view: View) = VideoDetailBinding(view)
    }
}
