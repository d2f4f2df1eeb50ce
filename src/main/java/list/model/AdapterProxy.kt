/*
 * The wrap starts empty, and proxy stays null until the list calls setAdapterProxy, so the view
 * model must expect null before then; a later call replaces the proxy.
 */
package list.model

/** What a view model may do to the adapter of its list: read its rows, switch load-more, rebind a range. */
interface AdapterProxy {
    fun getData(): MutableList<Any>
    fun setLoadMoreEnable(enable: Boolean)
    fun notifyItemRangeChanged(positionStart: Int, itemCount: Int)
}

/** Hands the list's [AdapterProxy] to the view model that holds this wrap, once the list has made its adapter. */
class AdapterProxyWrap {
    var proxy: AdapterProxy? = null
        private set

    fun setAdapterProxy(proxy: AdapterProxy) {
        this.proxy = proxy
    }
}
