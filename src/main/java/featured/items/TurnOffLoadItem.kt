/*
 * List row for the "turn_off" load state. bind fills the message, title, icon and button text from
 * resources and wires the action button. A button click passes RetryType.TurnOffLoad to retryCall
 * and then logs a click. Each attach to the window logs a show. Both logs go through one
 * ViewDataHolder that is created lazily.
 */
package featured.items

import android.view.View

import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.module.featured_impl.R
import com.ixvonex.page.list_business_interface.R as ListBusinessR

import featured.databinding.ItemTurnOffLoadBinding

import lifecycleadapter.BaseItem

import report.ReportItem

import resstring.resString

import retry.RetryType

import itemreport.ViewDataHolder

class TurnOffLoadItem(
    val transmit: ILanvoTixTransmit,
    private val retryCall: (RetryType) -> Unit
) : BaseItem<ItemTurnOffLoadBinding>(), ReportItem {

    override val loadType = "turn_off"
    /**
     * The holder is built on the first log call and reused after that; loadType fills both of its
     * string arguments.
     */
    private val tracker by lazy {
        ViewDataHolder(transmit, loadType, loadType)
    }

    override fun bind(binding: ItemTurnOffLoadBinding, position: Int, payloads: List<Any>) {
        // The string of R.string.va is passed as the argument when R.string.qt is resolved, so the
        // message embeds it.
        binding.setMessage(
            R.string.qt.resString(R.string.va.resString())
        )
        binding.setTitleRes(R.string.rj)
        binding.setIconAttr(ListBusinessR.attr.va)
        binding.setButtonText(R.string.tn)
        binding.btnAction.setOnClickListener(::onTurnOffClicked)
    }

    override fun getLayout() = R.layout.ra

    override fun unbind(binding: ItemTurnOffLoadBinding) {
        binding.unbind()
        // Clears the listener set in bind, so a reused view stops calling back into this item.
        binding.btnAction.setOnClickListener(null)
    }

    override fun createBinding(itemView: View) = ItemTurnOffLoadBinding.bind(itemView)

    private fun onTurnOffClicked(view: View) {
        // The retry callback runs before the click is logged.
        retryCall.invoke(RetryType.TurnOffLoad)
        tracker.logClick()
    }

    override fun onViewAttachedToWindow(viewHolder: BaseItem.ViewHolder<ItemTurnOffLoadBinding>) {
        super.onViewAttachedToWindow(viewHolder)
        // Logs a show every time the row is attached to the window, after the base handling.
        tracker.logShow()
    }
}
