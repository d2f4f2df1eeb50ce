/*
 * Builds one home tab's list once its view exists. The tab name and pager index come from the
 * arguments, and the index picks the row style. A single section is handed to the card adapter,
 * holding a title header, video rows, mix rows and ad cards. A toolbar scroll helper is made with
 * the view, attached on each resume and dropped with the view. Video rows log "not interested" and
 * its undo through EventLogger.
 */
package trendinglist

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import analytics.EventLogger
import app.page.list.MixesItemModel
import app.page.list.TitleItem
import app.page.list.VideoItemModel
import app.feed.ads.HomeFeedAdController
import cardlist.CardAdapter
import cardtype.CardType
import com.xwray.groupie.Group
import bean.TitleBean
import bean.VideoBean
import click.ClickTarget
import com.ixvonex.module.trending_impl.R
import com.xwray.groupie.Section
import ia0.ScrollVisibilityBase
import ia0.ToolbarVisibility
import itemtype.ItemType
import music.MusicIcon
import scene.Scene
import site.VideoSite
import tabstyle.TabStyles
import tortaria.HomeAdCardFactory
import tracking.TrackingHelper

/**
 * One home tab's list: the tab's videos (big, small or two-column rows by the tab's place) and mixes under the tab's
 * title. Scrolling drives the main toolbar; "more" on a video offers "not interested", which swaps in its undo row.
 */
class TrendingListFragment : Fragment() {
    /**
     * Read from the arguments on each access; a missing tab gives an empty string.
     */
    private val tab get() = requireArguments().getString(ARG_TAB).orEmpty()
    /**
     * The pager index picks the style in turn: index 4 gives 4 % 3 = 1, small rows.
     */
    private val style get() = STYLES[requireArguments().getInt(ARG_INDEX) % STYLES.size]
    /**
     * Created with the fragment, so it outlives a recreated view; onViewCreated fills it again
     * each time.
     */
    private val adapter = CardAdapter()
    private val adSources = listOf(HomeFeedAdController(), HomeAdCardFactory())
    private var scrollVisibility: ScrollVisibilityBase? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.trending_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        val layoutManager = GridLayoutManager(requireContext(), SPANS)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Each item decides how many of the 2 spans it takes at its position.
            override fun getSpanSize(position: Int) = adapter.getItem(position).getSpanSize(SPANS, position)
        }
        recycler.layoutManager = layoutManager
        recycler.adapter = adapter
        // The helper watches the refresh layout and the grid's scroll to drive the toolbar. It is
        // registered before being added as a scroll listener, and onDestroyView unregisters it.
        scrollVisibility = ToolbarVisibility.createScrollVisibility(view.findViewById(R.id.refresh), layoutManager).also {
            it.register()
            recycler.addOnScrollListener(it)
        }
        adapter.update(listOf(section()))
    }

    private fun section(): Section {
        // The header and every row share this transmit, tagged with the page "trending" and the
        // tab.
        val transmit = TrackingHelper.create("trending").apply { addParam("tab", tab) }
        return Section().apply {
            setHeader(TitleItem(TitleBean(TabStyles.title(TrendingItem(tab))), transmit, null))
            val rows = mutableListOf<Group>()
            // Videos come first, then mixes, each in the site's order.
            rows += VideoSite.tabVideos(tab).items.map { video -> videoModel(VideoBean(SiteBusinessVideo(video),
                NotInterestedAction(getString(R.string.not_interested))), transmit) }
            rows += VideoSite.mixes(tab).map {
                // Tapping a mix does nothing here.
                MixesItemModel(it.toMixesBean(), { _, _ -> }, style, Scene.Trending, transmit, MusicIcon.NONE, null)
            }
            // Each ad source places its slots (indexes among rows and ads) and gives the card of each; "<tab>/<slot>" names the slot's ad.
            val type = if (style == ItemType.YTB_BIG) CardType.BIG else CardType.SMALL
            // Each source gets one card type per current row: big for the big style, small
            // otherwise. The second source counts the cards the first one inserted. A slot past
            // the end goes at the end (slot 8 of 5 rows lands at 5), and a null card is skipped.
            adSources.forEach { ads -> ads.buildCardMap(List(rows.size) { type }, false, 0, tab, 0).forEach { (slot, card) ->
                ads.createUuidCard("$tab/$slot", card)?.let { rows.add(minOf(slot, rows.size), it) } } }
            addAll(rows)
        }
    }

    private fun videoModel(video: VideoBean, transmit: com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit): VideoItemModel {
        // lateinit lets the two callbacks reach the model they are passed into; they run only
        // after it is assigned.
        lateinit var model: VideoItemModel
        // The first callback logs the undo with its url and gives back model.createModel().
        model = VideoItemModel(video, { url, _ -> EventLogger.log("not_interested_undo", "url" to url); model.createModel() },
            style, Scene.Trending, transmit, false, MusicIcon.NONE) { target, view, _, _, _ ->
            if (target != ClickTarget.More) return@VideoItemModel false
            // Reached only for More: it shows a one-entry menu titled with the video's action, and
            // choosing the entry logs the url and shows the undo row; returning true marks the
            // click as handled.
            PopupMenu(view.context, view).apply {
                menu.add(video.actionItem!!.title)
                setOnMenuItemClickListener {
                    EventLogger.log("not_interested", "url" to video.url)
                    model.showUndo()
                    true
                }
            }.show()
            true
        }
        return model
    }

    override fun onResume() {
        super.onResume()
        // Toolbar updates are attached again each time the fragment resumes.
        scrollVisibility?.attachToolbarUpdate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregisters and clears the helper so it does not outlive the view; onViewCreated makes a
        // new one.
        scrollVisibility?.unregister()
        scrollVisibility = null
    }

    companion object {
        private const val ARG_TAB = "tab"
        private const val ARG_INDEX = "index"
        private const val SPANS = 2
        private val STYLES = listOf(ItemType.YTB_BIG, ItemType.YTB_SMALL, ItemType.YTB_TWO_COLUMN)

        /**
         * The index is kept in the arguments, so style can be worked out again after the fragment
         * is recreated.
         */
        fun newInstance(tab: String, index: Int) =
            TrendingListFragment().apply { arguments = bundleOf(ARG_TAB to tab, ARG_INDEX to index) }
    }
}
