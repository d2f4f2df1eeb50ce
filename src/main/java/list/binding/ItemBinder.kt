/*
 * Keeps the child views of a plain ViewGroup in step with a list of ItemModel entries through data
 * binding, without a RecyclerView. bindItems compares the previous and new lists, then reuses,
 * inflates or removes children. inflateItem stores the object returned by the model's onCreateItem
 * under the R.id.qt tag, and getItemData reads it back. bindItem and unbindItem pass that object
 * to the model's onBindItem and onUnbindItem hooks.
 */
package list.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.ixvonex.page.list_business_impl.R
import list.model.ItemModel
import ui.ItemViews

/**
 * Single type binder.
 *
 * no recyclerView
 */
object ItemBinder {
    @JvmStatic
    @BindingAdapter("singleTypeBindingItemModels")
    fun <T> bindItems(view: ViewGroup, oldItems: List<ItemModel<T>>?, newItems: List<ItemModel<T>>?) {
        val olds = oldItems ?: listOf()
        val news = newItems ?: listOf()

        // When the children do not match the old list, every child is dropped and one view is
        // built per new item; the dropped children get no unbindItem call.
        if (view.childCount != olds.size) {
            view.removeAllViews()
            val inflater = LayoutInflater.from(view.context)
            for ((i, item) in news.withIndex()) {
                val (itemView, itemData) = inflateItem(inflater, item, view)
                bindItem(itemView, itemData, item, i)
                view.addView(itemView)
            }
            return
        }

        // 看看新旧的重叠部分
        val commonLength = Math.min(olds.size, news.size)
        for (i in 0 until commonLength) {
            val itemView = view.getChildAt(i)
            val itemData: T = getItemData(itemView)
            val a = olds[i]
            val b = news[i]
            // Equal models are still rebound, so the position variable and onBindItem see the
            // current index. Changed models are first unbound from the old model.
            if (a == b) {
                bindItem(itemView, itemData, news[i], i)
            } else {
                unbindItem(itemView, itemData, olds[i])
                bindItem(itemView, itemData, news[i], i)
            }
        }

        // 看看差别部分

        if (olds.size > commonLength) {
            // 移除旧的
            for (i in commonLength until olds.size) {
                // Each removal shifts later children down, so the child at commonLength is taken
                // every time. With 5 old and 2 new items, index 2 is removed three times,
                // unbinding olds[2], olds[3] and olds[4].
                val itemView = view.getChildAt(commonLength)
                val itemData: T = getItemData(itemView)
                view.removeViewAt(commonLength)
                unbindItem(itemView, itemData, olds[i])
            }
        } else if (news.size > commonLength) {
            // 增添新的
            val inflater = LayoutInflater.from(view.context)
            for (i in commonLength until news.size) {
                val item = news[i]
                val (itemView, itemData) = inflateItem(inflater, item, view)
                bindItem(itemView, itemData, item, i)
                view.addView(itemView)
            }
        }
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> getItemData(view: View): T {
        // Unchecked cast: T must match the type the model's onCreateItem returned when inflateItem
        // stored the tag.
        return view.getTag(R.id.qt) as T
    }

    @JvmStatic
    fun <T> inflateItem(
        inflater: LayoutInflater,
        item: ItemModel<T>,
        group: ViewGroup
    ): Pair<View, T> {
        // The view is inflated without attaching, and the caller adds it with addView.
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, item.itemLayout, group, false)
        ItemViews.adjustForParent(binding.root, group)
        val itemData = item.onCreateItem(binding.root)
        binding.root.setTag(R.id.qt, itemData)
        return Pair(binding.root, itemData)
    }

    @JvmStatic
    fun <T> bindItem(itemView: View, itemData: T, item: ItemModel<T>, position: Int) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding?>(itemView)
        if (binding != null) {
            // data binding variable ids
            binding.setVariable(91, position)
            binding.setVariable(63, item)
            binding.setVariable(65, null)
            item.onBindItem(itemData, position, null)
            // Applies the variables set above immediately rather than on the next frame.
            binding.executePendingBindings()
        } else {
            item.onBindItem(itemData, position, null)
        }
    }

    @JvmStatic
    fun <T> unbindItem(itemView: View, itemData: T, item: ItemModel<T>) {
        val binding = DataBindingUtil.getBinding<ViewDataBinding?>(itemView)
        binding?.unbind()
        item.onUnbindItem(itemData)
    }
}
