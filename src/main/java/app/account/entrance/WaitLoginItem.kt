/*
 * Login prompt row shown when no user is logged in. bind tags the root with "wait_login" and sets
 * a click listener that unbind clears. It also passes a color attribute and a style value into the
 * binding. A tap opens VOACActivity with tracking params and reports the click under a label
 * chosen by the login state read at tap time. It then hands the key and bound position to
 * clickCall.
 */
package app.account.entrance

import account.AccountManager
import android.content.Intent
import android.view.View
import com.ixvonex.module.account_impl.R
import com.ixvonex.module.account_impl.page.account.VOACActivity
import databinding.WaitLoginItemBinding
import itemkey.KeyedItem
import lifecycleadapter.BaseItem
import report.AccountEntranceReporter
import tracking.TrackingHelper

/**
 * 主页面点击登录按钮的item
 */
class WaitLoginItem(private val clickCall: (itemKey: String, position: Int) -> Unit) :
    BaseItem<WaitLoginItemBinding>(), KeyedItem {
    /**
     * The id is fixed, so the prompt row keeps one identity each time the group is rebuilt.
     */
    override val itemId: Long
        get() = 1313286737L
    override val itemKey: String
        get() = tagValue
    override fun getLayoutRes(): Int =
        R.layout.uo
    val tagValue = "wait_login"

    override fun createBinding(itemView: View): WaitLoginItemBinding = WaitLoginItemBinding.bind(itemView)
    override fun unbind(binding: WaitLoginItemBinding) {
        super.unbind(binding)
        binding.root.setOnClickListener(null)
    }

    override fun bind(binding: WaitLoginItemBinding, position: Int, payloads: List<Any>) {
        binding.root.apply {
            setTag(R.id.rj, tagValue)
            setOnClickListener { onItemClicked(it, position) }
        }
        binding.setColorAttr(R.attr.va)
        binding.setStyle(2)
    }

    private fun onItemClicked(view: View, position: Int) {
        val rootContext = view.context
        val intent = Intent(view.context, VOACActivity::class.java).apply {
            putExtra("data_buried_point_params", TrackingHelper.buildParams("me_tab"))
        }
        rootContext.startActivity(intent)
        if (AccountManager.isLoggedIn()) {
            AccountEntranceReporter.reportClick("account")
        } else {
            AccountEntranceReporter.reportClick("login")
        }
        // The callback runs only after the activity start and the report.
        clickCall(itemKey, position)
    }
}
