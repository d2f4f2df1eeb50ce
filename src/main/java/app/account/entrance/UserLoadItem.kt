/*
 * Placeholder row shown while the user is logged in but no user info is available. It shows no
 * data. bind only tags the root with "user_load" and sets a click listener, which unbind removes.
 * A tap opens VOACActivity with tracking params and reports "account" or "login" according to the
 * login state at that moment. It then calls clickCall with the key and the bound position.
 */
package app.account.entrance

import account.AccountManager
import android.content.Intent
import android.view.View
import com.ixvonex.module.account_impl.R
import com.ixvonex.module.account_impl.page.account.VOACActivity
import databinding.UserLoadItemBinding
import itemkey.KeyedItem
import lifecycleadapter.BaseItem
import report.AccountEntranceReporter
import tracking.TrackingHelper

/**
 * 用户信息加载中的item
 */
class UserLoadItem(private val clickCall: (itemKey: String, position: Int) -> Unit) :
    BaseItem<UserLoadItemBinding>(), KeyedItem {
    /**
     * The id is a constant because this row has no data that could vary it.
     */
    override val itemId: Long
        get() = 141653376L
    override val itemKey: String
        get() = tagValue
    override fun getLayoutRes(): Int =
        R.layout.gc
    val tagValue = "user_load"

    override fun createBinding(itemView: View): UserLoadItemBinding = UserLoadItemBinding.bind(itemView)
    override fun unbind(binding: UserLoadItemBinding) {
        super.unbind(binding)
        binding.root.setOnClickListener(null)
    }

    override fun bind(binding: UserLoadItemBinding, position: Int, payloads: List<Any>) {
        binding.root.apply {
            setTag(R.id.rj, tagValue)
            setOnClickListener { onItemClicked(it, position) }
        }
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
        // The callback runs last, after the activity has started and the click has been reported.
        clickCall(itemKey, position)
    }
}
