/*
 * Shows the logged-in user's avatar, name and email, and opens the account page when tapped. bind
 * tags the root view with the item key and sets the click listener, and unbind removes that
 * listener so a reused view keeps no handler from this item. A tap starts VOACActivity with
 * tracking params, reports the click, then passes the key and position to the group's callback.
 */
package app.account.entrance

import account.AccountManager
import account.UserInfo
import android.content.Intent
import android.view.View
import com.ixvonex.module.account_impl.R
import com.ixvonex.module.account_impl.page.account.VOACActivity
import databinding.UserInfoItemBinding
import itemkey.KeyedItem
import lifecycleadapter.BaseItem
import report.AccountEntranceReporter
import tracking.TrackingHelper

/**
 * 头像
 */
class UserInfoItem(
    private val clickCall: (itemKey: String, position: Int) -> Unit,
    private val userInfo: UserInfo
) : BaseItem<UserInfoItemBinding>(), KeyedItem {
    /**
     * The id comes from userInfo's hashCode, so different user info gives a different id while
     * equal info keeps the same one.
     */
    override val itemId: Long
        get() = "AccountEntranceUserInfo${userInfo.hashCode()}".hashCode().toLong()
    override val itemKey: String
        get() = tagValue
    override fun getLayoutRes(): Int =
        R.layout.nq
    val tagValue = "user_info"

    override fun createBinding(itemView: View): UserInfoItemBinding = UserInfoItemBinding.bind(itemView)
    override fun unbind(binding: UserInfoItemBinding) {
        super.unbind(binding)
        binding.root.setOnClickListener(null)
    }

    override fun bind(binding: UserInfoItemBinding, position: Int, payloads: List<Any>) {
        binding.root.apply {
            setTag(R.id.rj, tagValue)
        }
        binding.setAvatar(userInfo.avatar)
        binding.setName(userInfo.name)
        binding.setEmail(userInfo.email)
        // The position captured here is the one from this bind, not one looked up at tap time.
        binding.root.setOnClickListener { onItemClicked(it, position) }
    }

    private fun onItemClicked(view: View, position: Int) {
        val rootContext = view.context
        val intent = Intent(view.context, VOACActivity::class.java).apply {
            putExtra("data_buried_point_params", TrackingHelper.buildParams("me_tab"))
        }
        rootContext.startActivity(intent)
        // Login state is read again at tap time, not taken from the group's cached value, and it
        // picks "account" or "login" as the reported label.
        if (AccountManager.isLoggedIn()) {
            AccountEntranceReporter.reportClick("account")
        } else {
            AccountEntranceReporter.reportClick("login")
        }
        clickCall(itemKey, position)
    }
}
