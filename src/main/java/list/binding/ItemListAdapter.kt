/*
 * Positions run header, rows, footer: the header row exists while its LinearLayout has children,
 * and the footer exists while load-more is on. Each row uses its itemType both as view type and as
 * the index into itemLayouts; the header and footer use negative types that cannot clash with an
 * index. Binding a position near the end lets LoadMoreModule ask its listener for the next page.
 */
package list.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import jq.OnLoadMoreListener
import list.model.IListEventHandler
import list.model.ListItem
import t5.BaseLoadMoreView

/**
 * The adapter of a data-bound list: an optional header, one data-bound row per [ListItem] (layout
 * `itemLayouts[item.itemType]`, variables item, position and itemEvent), and a load-more footer while load-more is on.
 */
class ItemListAdapter(
    private val itemLayouts: IntArray,
    private val itemEvent: IListEventHandler<ListItem>?
) : RecyclerView.Adapter<ItemListAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /** The rows' models. */
    var data = mutableListOf<ListItem>()
        private set
    private var header: LinearLayout? = null
    /** The load-more settings and state of this list. */
    val loadMoreModule = LoadMoreModule()
    private var recyclerView: RecyclerView? = null

    /** Shows [list] in place of the rows. */
    fun setNewInstance(list: MutableList<ListItem>) {
        // The list itself is kept, not copied, so later changes the caller makes to it change the
        // rows without any notify.
        data = list
        notifyDataSetChanged()
    }

    /** Appends [list] to the rows. */
    fun addData(list: List<ListItem>) {
        data.addAll(list)
        // Example: a header, 3 rows and 2 added gives 5 rows, and 2 are inserted at position 1 + 5
        // - 2 = 4, ahead of the footer.
        notifyItemRangeInserted(headerCount() + data.size - list.size, list.size)
    }

    /** Puts [item] in place of the row at [index]. */
    fun setData(index: Int, item: ListItem) {
        data[index] = item
        // index counts rows only; when there is a header, the adapter position is one higher.
        notifyItemChanged(headerCount() + index)
    }

    /** The header's layout, or null before a header view is added. */
    val headerLayout: View? get() = header

    /** Adds [view] to the header, which is the first row. */
    fun addHeaderView(view: View) {
        val layout = header ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header = this
        }
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Only the first child makes the header row appear; later views grow that same row.
        if (layout.childCount == 1) notifyItemInserted(0)
    }

    private fun headerCount() = if (header?.childCount ?: 0 > 0) 1 else 0

    private fun footerCount() = if (loadMoreModule.isEnableLoadMore) 1 else 0

    override fun getItemCount() = headerCount() + data.size + footerCount()

    /**
     * Example: with a header, 3 rows and load-more on, position 0 is HEADER, positions 1 to 3 are
     * rows 0 to 2, and position 4 is FOOTER.
     */
    override fun getItemViewType(position: Int) = when {
        position < headerCount() -> HEADER
        position - headerCount() < data.size -> data[position - headerCount()].itemType
        else -> FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        when (viewType) {
            // The single header view may still have a parent from an earlier holder, and a view
            // cannot be added to two parents, so it is detached first.
            HEADER -> header!!.also { (it.parent as? ViewGroup)?.removeView(it) }
            FOOTER -> loadMoreModule.loadMoreView.rootView(parent)
            else -> DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), itemLayouts[viewType], parent, false).root
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val index = position - headerCount()
        // Header and footer get no variables, but load-more is checked for every position, the
        // footer included.
        if (index in data.indices) {
            DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)?.apply {
                setVariable(BR.item, data[index])
                setVariable(BR.position, index)
                setVariable(BR.itemEvent, itemEvent)
                executePendingBindings()
            }
        }
        loadMoreModule.onBound(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Load-more: asks its listener for the next page when a row near the end is bound, once until [loadMoreComplete]. */
    inner class LoadMoreModule {
        /** Loads by itself when the end comes near. */
        var isAutoLoadMore = false

        /** Loads also while the rows do not fill the list. */
        var isEnableLoadMoreIfNotFullPage = false

        /** How many rows before the end a load starts. */
        var preLoadNumber = 1
        private var loading = false
        private var listener: OnLoadMoreListener? = null
        var loadMoreView = BaseLoadMoreView()

        fun setOnLoadMoreListener(listener: OnLoadMoreListener?) { this.listener = listener }

        var isEnableLoadMore = false
            set(enable) {
                if (field == enable) return
                field = enable
                // The footer sits after the header and every row, so that is where it is inserted
                // or removed; setting the same value again notifies nothing.
                val footer = headerCount() + data.size
                if (enable) notifyItemInserted(footer) else notifyItemRemoved(footer)
            }

        /** The page asked for has come: the next one may be asked for. */
        fun loadMoreComplete() { loading = false }

        internal fun onBound(position: Int) {
            val list = recyclerView
            // Example: a header, 10 rows and the footer make 12 items; with preLoadNumber 1 only
            // position 11 (the footer) triggers a load, and with 3, positions 9 to 11 do.
            if (!isEnableLoadMore || !isAutoLoadMore || loading || position < itemCount - preLoadNumber) return
            // A list that cannot scroll up is taken as one whose rows do not fill it, and it is
            // skipped unless that case is enabled.
            if (!isEnableLoadMoreIfNotFullPage && list != null && !list.canScrollVertically(-1)) return
            val call = listener ?: return
            // The flag is set before the call, so later binds ask for nothing until
            // loadMoreComplete clears it. The call is posted on the RecyclerView, outside the
            // current bind pass, or made at once when no RecyclerView is attached.
            loading = true
            (list ?: return call.onLoadMore()).post { call.onLoadMore() }
        }
    }

    private companion object {
        const val HEADER = -1
        const val FOOTER = -2
    }
}
