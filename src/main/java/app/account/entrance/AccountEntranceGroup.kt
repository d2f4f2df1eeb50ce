/*
 * Picks which single account entry row to show and exposes it as a one-item Groupie group. Login
 * state, user info and the chosen item are each read once, on first access, so later account
 * changes appear only in a newly created group.
 */
package app.account.entrance

import account.AccountManager
import account.UserInfo
import com.xwray.groupie.Group
import com.xwray.groupie.GroupDataObserver
import com.xwray.groupie.Item
import itemkey.KeyedItem
import keys.KeyedItemGroup

/**
 * 用户入口
 */
class AccountEntranceGroup(val clickCall: (itemKey: String, position: Int) -> Unit) :
    Group, KeyedItemGroup {
    override fun getItemCount(): Int = 1

    private val hasLoginLazy = lazy { AccountManager.isLoggedIn() }

    /**
     * 是否登录的
     */
    val isLoggedIn: Boolean
        get() = hasLoginLazy.value

    private val userInfoLazy = lazy { AccountManager.getUserInfo() }

    /**
     * 当前登录的用户信息
     */
    val userInfo: UserInfo?
        get() = userInfoLazy.value

    /**
     * No login gives WaitLoginItem, login with null user info gives UserLoadItem, and otherwise
     * UserInfoItem.
     */
    private val itemLazy = lazy<KeyedItem> {
        val loginState = isLoggedIn
        val userInfo = userInfo
        when {
            !loginState -> WaitLoginItem(clickCall)
            userInfo == null -> UserLoadItem(clickCall)
            else -> UserInfoItem(clickCall, userInfo)
        }
    }

    /**
     * 当前显示的item
     */
    override val currentItem: KeyedItem
        get() = itemLazy.value

    /**
     * Position is ignored because the count is fixed at one.
     */
    override fun getItem(position: Int): Item<*> {
        return currentItem as Item<*>
    }

    override fun getPosition(item: Item<*>): Int {
        return 0
    }

    /**
     * Observers are not stored, so this group never sends change notifications.
     */
    override fun registerGroupDataObserver(groupDataObserver: GroupDataObserver) {
    }

    override fun unregisterGroupDataObserver(groupDataObserver: GroupDataObserver) {
    }
}
