package feedback.ui

import android.view.View

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.AppCompatImageView

import com.ixvonex.module.feedback.R

import feedback.databinding.ItemFeedbackTitleBinding

import feedbacklistener.FeedbackClickListener

import lifecycleadapter.BaseItem

class ExpandableTitleItem(
    @DrawableRes private val iconRes: Int,
    @StringRes private val textRes: Int,
    private val listener: FeedbackClickListener,
    private val expandable: Boolean = false
): BaseItem<ItemFeedbackTitleBinding>(),vz0.b_2 {
    /**
     * Set only through tv. A click on an expandable title before tv has run throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var expandableGroup: vz0.tv_2

    override fun tv(onToggleListener: vz0.tv_2) {
        this.expandableGroup = onToggleListener
    }

    override fun e6(binding: ItemFeedbackTitleBinding, position: Int, payloads: List<Any>) {
        binding.ivIcon.apply {
            setImageDrawable(
                AppCompatResources.getDrawable(
                    context,
                    iconRes
                )
            )
        }
        binding.setTitleRes(textRes)
        binding.root.setOnClickListener {
            onItemClicked(binding, it)
        }
    }

    override fun m2(view: View) = ItemFeedbackTitleBinding.bind(view)

    override fun qp() = R.layout.l

    private fun onItemClicked(binding: ItemFeedbackTitleBinding, view: View) {
        // Expandable titles only toggle and never reach the listener. The others report textRes as
        // the clicked title.
        if (expandable) {
            toggleExpand(binding.ivEndIcon)
        }else{
            listener.onTitleClick(textRes)
        }
    }

    private fun toggleExpand(mRotation: AppCompatImageView) {
        // s() is read after td(), so the end icon follows the state the toggle left behind.
        expandableGroup.td()
        if (expandableGroup.s()) {
            mRotation.setImageDrawable(
                AppCompatResources.getDrawable(
                    mRotation.context,
                    R.drawable.rj
                )
            )
        } else {
            mRotation.setImageDrawable(
                AppCompatResources.getDrawable(
                    mRotation.context,
                    R.drawable.tn
                )
            )
        }
    }
}
