/*
 * Retry item for a parse failure, using the same retry layout as the children error item:
 * topMargin and bottomMargin set the message and button text, and the help link opens feedback
 * tagged "parse_fail". Clicks run their action before reporting, and each window attach reports a
 * show through one lazily created ViewDataHolder keyed by reason.
 */
package listitem

import android.graphics.Paint
import android.view.View
import androidx.annotation.StringRes
import lifecycleadapter.BaseItem
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import erroritem.ErrorItem
import feedback.FeedbackEntry
import itembinding.ItemRetryBinding
import itemreport.ViewDataHolder

/**
 * 解析失败时展示的重试item
 */
class ParseFailItem(
    val transmit: ILanvoTixTransmit,
    @StringRes val topMargin: Int = R.string.parse_fail_message,
    @StringRes val bottomMargin: Int = R.string.retry,
    private val retryCall: () -> Unit
) : BaseItem<ItemRetryBinding>(), ErrorItem {

    /**
     * Also passed as both text arguments to ViewDataHolder, so changing it changes the reported
     * values.
     */
    override val reason: String = "parse_fail"

    private val viewData: ViewDataHolder by lazy {
        ViewDataHolder(transmit, reason, reason)
    }

    override fun bindView(
        binding: ItemRetryBinding,
        position: Int,
        payloads: List<Any>
    ) {
        binding.apply {
            setMessageRes(topMargin)
            setButtonRes(bottomMargin)
            setLinkRes(R.string.parse_fail_feedback)

            // retryCall runs first; if it throws, reportRetry is not reached.
            retryButton.setOnClickListener {
                retryCall()
                viewData.reportRetry()
            }
            helpText.setOnClickListener { view ->
                FeedbackEntry.launch(view.context, "parse_fail")
                viewData.reportHelp()
            }
            // The underline is added to the paint's other flags.
            helpText.paint.apply {
                flags =
                    flags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    override fun onViewAttachedToWindow(viewHolder: BaseItem.ViewHolder<ItemRetryBinding>) {
        super.onViewAttachedToWindow(viewHolder)
        // Fires on every attach, so scrolling the item off screen and back reports another show.
        viewData.reportShow()
    }


    /**
     * Listeners are cleared after unbind so a recycled view no longer calls this item's callbacks.
     */
    override fun unbindView(binding: ItemRetryBinding) {
        binding.unbind()
        binding.retryButton.setOnClickListener(null)
        binding.helpText.setOnClickListener(null)
    }


    override fun getLayoutId(): Int = R.layout.item_retry

    override fun createBinding(itemView: View): ItemRetryBinding {
        return ItemRetryBinding.bind(itemView)
    }

}
