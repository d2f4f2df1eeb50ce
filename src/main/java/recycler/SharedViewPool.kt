/*
 * Keeps one view pool per Context in a weak map, so a page's pool goes away once that context is
 * collected. Access is synchronized because WeakHashMap is not thread-safe.
 */
package recycler

import android.content.Context
import androidx.recyclerview.widget.RecyclerView
import java.util.WeakHashMap

/** One RecycledViewPool per page, shared by the page's lists. */
object SharedViewPool {
    private val pools = WeakHashMap<Context, RecyclerView.RecycledViewPool>()

    fun get(context: Context): RecyclerView.RecycledViewPool = synchronized(pools) { pools.getOrPut(context) { RecyclerView.RecycledViewPool() } }
}
