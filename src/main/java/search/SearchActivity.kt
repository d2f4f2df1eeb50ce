/*
 * Builds the search box and one RecyclerView whose ItemAdapter holds five sections in a fixed
 * order: associate texts, results, history, trending, help. The associate and history groups are
 * BaseViewModel containers that are refilled in place. Results and trending are state flows that
 * their sections collect within lifecycleScope. Typing refills the associate texts. A search saves
 * the key, fills the box, clears the associate texts, publishes the results and rebuilds the
 * history rows. History is stored as one newline-joined string.
 */
package search

import android.app.AlertDialog
import android.os.Bundle
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.edit
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import com.ixvonex.module.search_impl.R
import groupadapter.BaseViewModel
import groupadapter.ItemAdapter
import groupadapter.ItemGroup
import hosts.HostStore
import kotlinx.coroutines.flow.MutableStateFlow
import links.Link
import search.items.AssociateTextItem
import search.items.ClickableItem
import search.items.HelpLinkItem
import search.items.HistoryGroup
import search.items.SearchSuggestionsSection
import search.items.ToggleItem
import search.items.VideoResultsSection
import site.VideoSite
import trendinglist.SiteBusinessVideo
import tracking.EventTracker
import tracking.TrackingHelper
import urls.WebLinkNavigator
import bean.VideoBean
import videodetail.VideoDetailNavigator

/**
 * The search page: a search box over one list of the associate texts for what is typed, the results of the searched
 * key, the past keys (newest first; beyond the first two behind a "more" toggle), the trending keywords and a help
 * link. Searched keys are kept in the prefs "search".
 */
class SearchActivity : AppCompatActivity(), SearchHost, HistoryGroup.ExpandListener {
    /**
     * Trending keywords, read by SearchSuggestionsSection, which searches a tapped keyword.
     */
    private val trending = MutableStateFlow<List<String>>(emptyList())
    /**
     * Results of the last search, read by VideoResultsSection.
     */
    private val results = MutableStateFlow<List<IBusinessVideo>>(emptyList())
    private val associate = BaseViewModel()
    private val history = BaseViewModel()
    /**
     * Kept so that each rebuild of HistoryGroup in showHistory reopens in the state the user left
     * it; onExpandChanged updates it.
     */
    private var historyExpanded = false
    private val prefs by lazy { getSharedPreferences("search", MODE_PRIVATE) }
    /**
     * Reads the "transmit" extra that SearchNavigator puts in the intent, or else creates one for
     * "search".
     */
    private val transmit by lazy {
        intent.getSerializableExtra("transmit") as? ILanvoTixTransmit ?: TrackingHelper.create("search")
    }
    internal lateinit var box: EditText
    internal lateinit var list: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        box = EditText(this).apply {
            setHint(R.string.search_hint)
            isSingleLine = true
            imeOptions = EditorInfo.IME_ACTION_SEARCH
            // Runs on every text change, including the setText in fill.
            doAfterTextChanged { showAssociate(it.toString()) }
            // Any editor action searches the box's text; returning true consumes the action.
            setOnEditorActionListener { _, _, _ -> search(text.toString(), "input"); true }
        }
        list = RecyclerView(this).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = ItemAdapter().apply {
                // The order of this list is the order of the sections on screen.
                update(listOf(associate, VideoResultsSection(lifecycleScope, results, transmit, ::openVideo), history,
                    SearchSuggestionsSection(lifecycleScope, trending, ::search), HelpLinkItem { openHelp() }))
            }
        }
        setContentView(LinearLayout(this).apply {
            orientation = LinearLayout.VERTICAL
            addView(box)
            addView(list, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f))
        })
        // History comes from prefs on start; the trending keywords are loaded once per creation.
        showHistory()
        trending.value = VideoSite.trendingKeywords()
    }

    /** Searches [key], reached from [from]; the key goes to the top of the history. */
    private fun search(key: String, from: String) {
        // Blank or whitespace-only input does nothing: no log, no history entry.
        val k = key.trim()
        if (k.isEmpty()) return
        EventLogger.log("search", "key" to k, "from" to from)
        // Moves an existing key to the front instead of duplicating it. Example: history ["a","b"]
        // and a search for "b" saves ["b","a"].
        saveHistory(listOf(k) + (history() - k))
        // Fill must come before removeAll. Setting the text triggers showAssociate, and the next
        // line clears the suggestions it adds.
        fill(k)
        associate.removeAll()
        results.value = VideoSite.search(k).items.map(::SiteBusinessVideo)
        // Rebuilt so the key just searched appears first.
        showHistory()
    }

    private fun fill(text: String) {
        box.setText(text)
        box.setSelection(text.length)
    }

    private fun ask(text: String) {
        // On OK, the key is deleted from the saved history and the rows are rebuilt; Cancel leaves
        // everything as it was.
        AlertDialog.Builder(this).setTitle(text).setMessage(R.string.search_remove_history)
            .setPositiveButton(android.R.string.ok) { _, _ -> saveHistory(history() - text); showHistory() }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    /**
     * One text row wired to fill, to search with the given source tag, and to ask for removal.
     */
    private fun textRow(text: String, from: String) = AssociateTextItem(text, ::fill, { search(it, from) }, ::ask)

    private fun showAssociate(typed: String) {
        associate.removeAll()
        associate.addAll(VideoSite.suggestions(typed).map { textRow(it, "associate") })
    }

    /**
     * A null pref means no history. The stored string is split on newlines back into keys, newest
     * first.
     */
    private fun history(): List<String> = prefs.getString("history", null)?.split('\n') ?: emptyList()

    private fun saveHistory(keys: List<String>) = prefs.edit {
        // At most 20 keys are kept. An empty list removes the pref, so history() returns an empty
        // list rather than one empty key.
        if (keys.isEmpty()) remove("history") else putString("history", keys.take(20).joinToString("\n"))
    }

    private fun showHistory() {
        val keys = history()
        // The first two keys are always shown as plain rows.
        val rows = keys.take(2).map<String, ItemGroup> { textRow(it, "history") }.toMutableList()
        // Example: 5 keys give 2 rows plus a group holding the other 3, opened or closed as
        // historyExpanded says.
        if (keys.size > 2) rows += HistoryGroup(ToggleItem(), EventTracker(), this, historyExpanded).apply {
            keys.drop(2).forEach { add(textRow(it, "history")) }
        }
        // The clear-all row appears only when there is some history; it empties the prefs and
        // rebuilds the rows.
        if (keys.isNotEmpty()) rows += ClickableItem { saveHistory(emptyList()); showHistory() }
        // The group's rows are replaced as a whole, so old rows never remain alongside new ones.
        history.removeAll()
        history.addAll(rows)
    }

    override fun onExpandChanged(expand: Boolean) {
        historyExpanded = expand
    }

    private fun openVideo(target: ClickTarget, v: View, video: VideoBean, pos: Int, transmit: ILanvoTixTransmit): Boolean {
        // Opens the video's detail sheet with this page's transmit, falling back to an empty
        // thumbnail URL.
        VideoDetailNavigator.show(supportFragmentManager, video.serviceId, video.url, video.title,
            video.thumbnailUrl.orEmpty(), true, null, false, transmit)
        // The main page behind this one opens the video once it is back in front.
        finish()
        return true
    }

    /**
     * The help page address is the primary host followed by "help/search".
     */
    private fun openHelp() = WebLinkNavigator.open(this, Link("inside", HostStore.primaryHost() + "help/search"), transmit)
}
