/*
 * Four view bindings, each built through a static bind that looks its views up once. The entity
 * and title rows are filled through setters, while the option rows expose their views for callers
 * to fill.
 */
package feedback.databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.feedback.R
import databinding.showOnly
import entity.FeedbackEntity

// Bindings of the feedback options' and entries' layouts (g, l, my, c).

class ItemFeedbackEntityBinding private constructor(root: View) : ViewDataBinding(root) {
    private val title: TextView = root.findViewById(R.id.title)
    private val value: TextView = root.findViewById(R.id.value)

    /**
     * Sets both texts from the given entity on every call.
     */
    fun setEntity(entity: FeedbackEntity) {
        title.text = entity.title
        value.text = entity.value
    }

    companion object { @JvmStatic fun bind(view: View) = ItemFeedbackEntityBinding(view) }
}

class ItemFeedbackTitleBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * The icons are public, so whoever binds the row sets their images.
     */
    val ivIcon: ImageView = root.findViewById(R.id.iv_icon)
    val ivEndIcon: AppCompatImageView = root.findViewById(R.id.iv_end_icon)
    private val title: TextView = root.findViewById(R.id.title)

    fun setTitleRes(@StringRes res: Int) = title.setText(res)

    companion object { @JvmStatic fun bind(view: View) = ItemFeedbackTitleBinding(view) }
}

class ItemFirstOptionBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)
    val divider: View = root.findViewById(R.id.divider)
    val ivArrow: View = root.findViewById(R.id.iv_arrow)

    /**
     * showOnly runs on first_option as soon as the binding is built.
     */
    init { showOnly(root.findViewById(R.id.first_option)) }

    companion object { @JvmStatic fun bind(view: View) = ItemFirstOptionBinding(view) }
}

class ItemSecondOptionBinding private constructor(root: View) : ViewDataBinding(root) {
    val tvTitle: TextView = root.findViewById(R.id.tv_title)

    companion object { @JvmStatic fun bind(view: View) = ItemSecondOptionBinding(view) }
}
