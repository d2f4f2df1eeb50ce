/*
 * Binding adapters that drive a RecyclerView of ListItem entries through one ItemListAdapter per
 * view. On its first call, bindRecyclerView creates and configures that adapter. On every call it
 * either appends a page or replaces the whole list, and on request places a fragment into a header
 * container. bindNotifyData replaces one entry in the same adapter, and bindItemClickListener
 * routes clicks on item views to an IListEventHandler.
 */
package list.binding

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import androidx.databinding.BindingAdapter
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixvonex.page.list_frame.R
import jq.OnLoadMoreListener
import list.model.AdapterProxy
import list.model.AdapterProxyWrap
import list.model.IListEventHandler
import list.model.ListItem
import t5.BaseLoadMoreView

/**
 * @Description list 数据绑定
 *
 */
object ListBindingAdapters {


    @JvmStatic
    @BindingAdapter(
        requireAll = false,
        value = [
            "bindData",
            "moreData",
            "loadMore",
            "itemLayouts",
            "itemEvent",
            "loadMoreListener",
            "loadMoreView",
            "adapterProxyWrap",
            "itemDecoration",
            "headFragmentPage",
            "headFragmentManger",
            "layoutManager"
        ]
    )
    fun bindRecyclerView(
        recyclerView: RecyclerView,
        bindData: List<ListItem>?,
        moreData: List<ListItem>?,
        loadMore: Boolean,
        itemLayouts: IntArray,
        itemEvent: IListEventHandler<out ListItem>?,
        loadMoreListener: OnLoadMoreListener?,
        loadMoreView: BaseLoadMoreView?,
        adapterProxyWrap: AdapterProxyWrap?,
        itemDecoration: RecyclerView.ItemDecoration?,
        headFragmentPage: Pair<Class<out Fragment>, Bundle?>?,
        headFragmentManger: FragmentManager?,
        layoutManager: RecyclerView.LayoutManager?,
    ) {
        // Without bindData nothing happens, even on a load-more call that carries moreData.
        val safeBindData = bindData ?: return
        var adapter = recyclerView.adapter
        // The adapter is built once per RecyclerView. itemLayouts, itemEvent, the load-more
        // listener and view, layoutManager, itemDecoration and adapterProxyWrap therefore take
        // effect only on the first call, and later values for them are ignored.
        if (adapter == null) {
            @Suppress("UNCHECKED_CAST")
            adapter = ItemListAdapter(
                itemLayouts,
                itemEvent as IListEventHandler<ListItem>?
            ).apply {
                //适配器的刷新模式
                loadMoreModule.run {
                    isAutoLoadMore = true
                    isEnableLoadMoreIfNotFullPage = true
                    preLoadNumber = 2
                    loadMoreView?.let {
                        this.loadMoreView = it
                    }
                    setOnLoadMoreListener(loadMoreListener)
                    // Load more stays off until outside code turns it on through the
                    // AdapterProxy's setLoadMoreEnable.
                    isEnableLoadMore = false
                }
            }.also { newAdapter ->
                recyclerView.adapter = newAdapter
                recyclerView.layoutManager = layoutManager ?: LinearLayoutManager(recyclerView.context)
                itemDecoration?.let { recyclerView.addItemDecoration(it) }
                // The proxy lets outside code read and change the adapter's data list in place and
                // refresh a range of rows without holding the adapter itself.
                adapterProxyWrap?.setAdapterProxy(object : AdapterProxy {
                    override fun getData(): MutableList<Any> {
                        @Suppress("UNCHECKED_CAST")
                        return (adapter as ItemListAdapter).data as MutableList<Any>
                    }

                    override fun setLoadMoreEnable(enable: Boolean) {
                        (adapter as ItemListAdapter).loadMoreModule.isEnableLoadMore = enable
                    }

                    override fun notifyItemRangeChanged(positionStart: Int, itemCount: Int) {
                        (adapter as ItemListAdapter).notifyItemRangeChanged(positionStart, itemCount)
                    }

                })
            }
        }
        if (adapter !is ItemListAdapter) {
            return//每个recyclerview都是固定的itemListAdapter
        }
        // With loadMore the new page is appended to what is shown; otherwise bindData replaces the
        // whole list.
        if (loadMore) {
            if (moreData != null) {
                adapter.addData(moreData)
            }
        } else {
            // The load-more flag is read before setNewInstance() and restored after it, so replacing the list
            // keeps the current load-more state.
            val loadMoreEnable = adapter.loadMoreModule.isEnableLoadMore
            adapter.setNewInstance(safeBindData.toMutableList())
            adapter.loadMoreModule.isEnableLoadMore = loadMoreEnable
            if (headFragmentPage != null && headFragmentManger != null) {
                val head = adapter.headerLayout
                // An existing R.id.va container in the header is reused. Otherwise a new
                // FrameLayout with that id is created and passed to addHeaderView().
                val container = head?.findViewById<View>(R.id.va)
                    ?: FrameLayout(recyclerView.context).also {
                        it.id = R.id.va
                        adapter.addHeaderView(it)
                    }
                // The transaction runs only once the container is attached to a window. A new or
                // detached container waits for its attach event, and the listener removes itself,
                // so the fragment is placed only once per call.
                if (ViewCompat.isAttachedToWindow(container)) {
                    headFragmentManger.beginTransaction()
                        .replace(
                            R.id.va,
                            headFragmentPage.first.newInstance().also { fragment ->
                                headFragmentPage.second?.let { b ->
                                    fragment.arguments = b
                                }
                            }
                        ).commitAllowingStateLoss()
                } else {
                    container.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                        override fun onViewAttachedToWindow(v: View) {
                            container.removeOnAttachStateChangeListener(this)
                            headFragmentManger.beginTransaction()
                                .replace(
                                    R.id.va,
                                    headFragmentPage.first.newInstance().also { fragment ->
                                        headFragmentPage.second?.let { b ->
                                            fragment.arguments = b
                                        }
                                    }
                                ).commitAllowingStateLoss()
                        }

                        override fun onViewDetachedFromWindow(v: View) {}
                    })
                }

            }
        }
        // Runs after both branches, so any pending load-more request is marked finished after each
        // bind.
        adapter.loadMoreModule.loadMoreComplete()
    }


    @BindingAdapter(requireAll = true, value = ["notifyIndex", "notifyData"])
    @JvmStatic
    fun bindNotifyData(
        recyclerView: RecyclerView,
        index: Int,
        notifyData: ListItem?,
    ) {
        // Nothing happens with null data or a foreign adapter. The index is passed to setData()
        // unchecked.
        var adapter = recyclerView.adapter ?: return
        if (adapter is ItemListAdapter && notifyData != null) {
            adapter.setData(index, notifyData)
        }
    }

    @JvmStatic
    fun <T : ListItem> onItemLongClick(itemEvent: IListEventHandler<T>?,v:View,item:T?,ev: View): Boolean {
        // Always returns true, so the long press counts as handled whether or not a handler is
        // set.
        itemEvent?.onItemLongClick(v, item)
        return true
    }

    @JvmStatic
    fun <T : ListItem> onItemClick(itemEvent: IListEventHandler<T>?,v:View,item:T?,ev: View) {
        itemEvent?.onItemClick(v, item)
    }

    /**
     * 给item视图设置点击事件
     * @param view View
     * @param item T? 包装数据
     * @param itemEvent IListEventHandler<T>?
     * @param enableLongClick Boolean
     */
    @BindingAdapter(requireAll = false, value = ["onItemClickListener", "itemEvent", "enableLongClick"])
    @JvmStatic
    fun <T : ListItem> bindItemClickListener(
        view: View,
        item: T?,
        itemEvent: IListEventHandler<T>?,
        enableLongClick: Boolean
    ) {
        // The click listener is set even when itemEvent is null. With requireAll false, a missing
        // enableLongClick arrives as false, so no long-click listener is added.
        view.setOnClickListener { onItemClick(itemEvent,view,item,it) }
        if (enableLongClick) {
            view.setOnLongClickListener { onItemLongClick(itemEvent,view,item,it) }
        }
    }
}
