package list.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView
import binding.BR
import list.model.IListEventHandler
import list.model.ListItem

/**
 * The adapter of a data-bound list: an optional header, one data-bound row per [ListItem] (layout
 * `itemLayouts[item.itemType]`, variables item, position and itemEvent), and a load-more footer while load-more is on.
 */
class ItemListAdapter(
    private val itemLayouts: IntArray,
    private val itemEvent: IListEventHandler<ListItem>?
) : RecyclerView.Adapter<ItemListAdapter.Holder>() {
    class Holder(view: View) : RecyclerView.ViewHolder(view)

    private var data = mutableListOf<ListItem>()
    private var header: LinearLayout? = null
    private val loadMore = LoadMoreModule()
    private var recyclerView: RecyclerView? = null

    /** The load-more settings and state of this list. */
    fun u3() = loadMore

    /** The rows' models. */
    fun q(): MutableList<ListItem> = data

    /** Shows [list] in place of the rows. */
    fun m(list: MutableList<ListItem>) {
        data = list
        notifyDataSetChanged()
    }

    /** Appends [list] to the rows. */
    fun tn(list: List<ListItem>) {
        data.addAll(list)
        notifyItemRangeInserted(headerCount() + data.size - list.size, list.size)
    }

    /** Puts [item] in place of the row at [index]. */
    fun nm(index: Int, item: ListItem) {
        data[index] = item
        notifyItemChanged(headerCount() + index)
    }

    /** The header's layout, or null before a header view is added. */
    fun l(): View? = header

    /** Adds [view] to the header, which is the first row. */
    fun gc(view: View) {
        val layout = header ?: LinearLayout(view.context).apply {
            orientation = LinearLayout.VERTICAL
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            header = this
        }
        layout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (layout.childCount == 1) notifyItemInserted(0)
    }

    private fun headerCount() = if (header?.childCount ?: 0 > 0) 1 else 0

    private fun footerCount() = if (loadMore.ms()) 1 else 0

    override fun getItemCount() = headerCount() + data.size + footerCount()

    override fun getItemViewType(position: Int) = when {
        position < headerCount() -> HEADER
        position - headerCount() < data.size -> data[position - headerCount()].itemType
        else -> FOOTER
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder = Holder(
        when (viewType) {
            HEADER -> header!!.also { (it.parent as? ViewGroup)?.removeView(it) }
            FOOTER -> loadMore.view.rootView(parent)
            else -> DataBindingUtil.inflate<ViewDataBinding>(LayoutInflater.from(parent.context), itemLayouts[viewType], parent, false).root
        }
    )

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val index = position - headerCount()
        if (index in data.indices) {
            DataBindingUtil.getBinding<ViewDataBinding>(holder.itemView)?.apply {
                setVariable(BR.item, data[index])
                setVariable(BR.position, index)
                setVariable(BR.itemEvent, itemEvent)
                executePendingBindings()
            }
        }
        loadMore.onBound(position)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        this.recyclerView = null
    }

    /** Load-more: asks its listener for the next page when a row near the end is bound, once until [vg]. */
    inner class LoadMoreModule {
        private var auto = false
        private var ifNotFullPage = false
        private var preload = 1
        private var enabled = false
        private var loading = false
        private var listener: jq.v_2? = null
        internal var view = t5.v_2()

        /** Loads by itself when the end comes near. */
        fun q(autoLoad: Boolean) { auto = autoLoad }

        /** Loads also while the rows do not fill the list. */
        fun i6(enable: Boolean) { ifNotFullPage = enable }

        /** How many rows before the end a load starts. */
        fun fv(count: Int) { preload = count }

        fun x(loadMoreView: t5.v_2) { view = loadMoreView }

        fun uo(listener: jq.v_2?) { this.listener = listener }

        fun ms() = enabled

        fun ls(enable: Boolean) {
            if (enabled == enable) return
            enabled = enable
            val footer = headerCount() + data.size
            if (enable) notifyItemInserted(footer) else notifyItemRemoved(footer)
        }

        /** The page asked for has come: the next one may be asked for. */
        fun vg() { loading = false }

        internal fun onBound(position: Int) {
            val list = recyclerView
            if (!enabled || !auto || loading || position < itemCount - preload) return
            if (!ifNotFullPage && list != null && !list.canScrollVertically(-1)) return
            val call = listener ?: return
            loading = true
            (list ?: return call.onLoadMore()).post { call.onLoadMore() }
        }
    }

    private companion object {
        const val HEADER = -1
        const val FOOTER = -2
    }
}
