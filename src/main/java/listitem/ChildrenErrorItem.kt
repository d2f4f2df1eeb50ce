/*
 * Retry item for a failed children account, bound to the shared retry layout: topMargin and
 * bottomMargin supply the message and button text, and a fixed help link opens the account page.
 * Retry runs retryCall before reporting it, help opens the page before reporting, and each attach
 * to the window reports a show through one lazily built ViewDataHolder.
 */
package listitem

import account.AccountPage
import android.graphics.Paint
import android.view.View
import androidx.annotation.StringRes
import lifecycleadapter.BaseItem
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.page.list_business_impl.R
import erroritem.ErrorItem
import itembinding.ItemRetryBinding
import itemreport.ViewDataHolder
import transmitext.toParams

/**
 * 儿童账户出错时展示的重试item
 */
class ChildrenErrorItem(
    val transmit: ILanvoTixTransmit,
    @StringRes val topMargin: Int = R.string.children_error_message,
    @StringRes val bottomMargin: Int = R.string.retry,
    private val retryCall: () -> Unit
) : BaseItem<ItemRetryBinding>(), ErrorItem {
    override val reason: String = "children"

    /**
     * Built on the first report and reused; reason is passed as both of its text arguments.
     */
    private val viewData by lazy {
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
            setLinkRes(R.string.children_account_help)

            retryButton.setOnClickListener {
                retryCall()
                viewData.reportRetry()
            }

            helpText.setOnClickListener { view ->
                AccountPage.start(
                    view.context,
                    toParams(
                        transmit.cloneAll().apply {
                            // The from value is set on the cloneAll result, not on transmit
                            // itself.
                            setFrom("children_account_error")
                        }
                    )
                )
                viewData.reportHelp()
            }
            // Or-ing the flag keeps the other paint flags, and rebinding a recycled view sets it
            // again with no change.
            helpText.paint.apply {
                flags =
                    flags or Paint.UNDERLINE_TEXT_FLAG
            }
        }
    }

    override fun onViewAttachedToWindow(viewHolder: BaseItem.ViewHolder<ItemRetryBinding>) {
        super.onViewAttachedToWindow(viewHolder)
        viewData.reportShow()
    }


    /**
     * Clearing both listeners keeps a recycled view from calling this item's retryCall or help
     * action.
     */
    override fun unbindView(binding: ItemRetryBinding) {
        binding.unbind()
        binding.retryButton.setOnClickListener(null)
        binding.helpText.setOnClickListener(null)
    }

    override fun getLayoutId(): Int = R.layout.item_retry

    override fun createBinding(itemView: View): ItemRetryBinding = ItemRetryBinding.bind(itemView)
}
