/*
 * Holds the options page's observable values in one model. Fields made with a value, such as the
 * toggles that start false, deliver that value to a new observer at once. Fields made without one
 * notify nothing until a value is set.
 */
package com.ixvonex.module.video_play_detail_impl.more

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import queue.PlayQueueItem

/** The player options page's state; a true in a request field asks the page to act on it. */
class MoreOptionsViewModel : ViewModel() {
    val closeRequest = MutableLiveData<Boolean>()
    val playbackStarted = MutableLiveData<Boolean>()
    val autoPlay = MutableLiveData(false)
    val sideOpen = MutableLiveData<Boolean>()
    val playNext = MutableLiveData(false)
    val soundEnabled = MutableLiveData<Boolean>()
    val soundToggle = MutableLiveData(false)
    val playlistTitle = MutableLiveData<String?>()
    val screenModeToggle = MutableLiveData(false)
    val playable = MutableLiveData<Boolean>()
    val subtitle = MutableLiveData<String?>()
    val queue = MutableLiveData<ArrayList<PlayQueueItem>?>()
    val playlistSelect = MutableLiveData<PlayQueueItem?>()
    val repeatMode = MutableLiveData<Int>()
    val repeatToggle = MutableLiveData(false)
    val queueItems = MutableLiveData<List<*>?>()
    val seekPosition = MutableLiveData<Long>()
    val playbackEvent = MutableLiveData<Any?>()
}
