/*
 * Builds the tab list once, when the model is made, by wrapping each site tab in a TrendingItem;
 * pages observe it through read-only LiveData.
 */
package com.ixvonex.module.trending_impl.parent

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import site.VideoSite
import trendinglist.TrendingItem

/** The home page's model: its tabs, one per tab category of the video site. */
class TrendingParentViewModel : ViewModel() {
    private val items = MutableLiveData<List<TrendingItem>?>(VideoSite.tabs().map { TrendingItem(it) })

    fun items(): LiveData<List<TrendingItem>?> = items
}
