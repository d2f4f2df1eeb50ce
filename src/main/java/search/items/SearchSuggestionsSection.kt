/*
 * Mirrors a StateFlow of trending keywords. Each emission rebuilds the content: the header plus
 * one ResultsGrid when the list has entries, or no header and no items when it is empty.
 */
package search.items

import com.ixvonex.module.search_impl.R
import groupadapter.BaseViewModel
import groupadapter.ItemGroup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import tracking.TrendingTracker

class SearchSuggestionsSection(
    scope: CoroutineScope,
    val flow: StateFlow<List<String>>,
    private val search: (String, String) -> Unit
) : BaseViewModel() {
    private val header = HeaderItem(R.string.search_trending_title) {
        // flow.value is read when the callback runs, so the tracked count is the list size at that
        // moment.
        TrendingTracker.track(flow.value.size)
    }

    init {
        flow.onEach {
            val items = createSuggestionItems(it)
            if (items != null) {
                setHeader(header)
                // Clearing before addAll makes each emission replace the items instead of
                // appending to them.
                removeAll()
                addAll(items)
            } else {
                removeHeader()
                removeAll()
            }
        }.flowOn(Dispatchers.Main).launchIn(scope)
    }

    private fun createSuggestionItems(list: List<String>): List<ItemGroup>? {
        return if (list.isEmpty()) {
            null
        } else {
            listOf(ResultsGrid(list.map {
                SuggestionItem(it, search)
            }.toList()))
        }
    }
}
