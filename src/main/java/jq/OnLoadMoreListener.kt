/*
 * A fun interface, so a lambda can fetch the next page.
 */
package jq

/** Load-more listener: asked for the next page when the list nears its end. */
fun interface OnLoadMoreListener {
    fun onLoadMore()
}
