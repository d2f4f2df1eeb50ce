/*
 * Item with an empty bind that requests more list data each time it is attached to the window.
 */
package listitem

import com.ixvonex.page.list_business_impl.R
import itemcore.DiffItem
import itemcore.ItemViewHolder

/**
 * item显示时发起预加载请求
 */
class PreLoadMoreItem(
    private val preLoadMoreCall: () -> Unit
) : DiffItem<ItemViewHolder>() {

    override fun getLayoutId(): Int = R.layout.item_pre_load_more

    override fun bind(viewHolder: ItemViewHolder, position: Int) {
    }


    override fun onViewAttachedToWindow(viewHolder: ItemViewHolder) {
        // Posted so the call runs after the current attach and layout pass, not inside it.
        viewHolder.rootView().post {
            preLoadMoreCall()
        }
    }
}
