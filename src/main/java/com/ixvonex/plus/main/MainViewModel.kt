/*
 * Holds the main page's fragment manager, which bindFragmentManager sets, and exposes video-detail
 * events as read-only LiveData; the event class only carries its content and extra.
 */
package com.ixvonex.plus.main

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The main page's model: its fragment manager and the video-detail events that may bring the guide. */
class MainViewModel : ViewModel() {
    /** A video detail that was opened: what it shows and what goes along with it. */
    class VideoDetailEvent(private val content: List<Any>?, private val extra: Any?) {
        fun content(): List<Any>? = content

        fun extra(): Any? = extra
    }

    var fragmentManager: FragmentManager? = null
        private set

    private val videoDetail = MutableLiveData<VideoDetailEvent>()

    fun bindFragmentManager(fm: FragmentManager) {
        fragmentManager = fm
    }

    fun videoDetailEvent(): LiveData<VideoDetailEvent> = videoDetail

    /**
     * Drops the manager when the model is cleared, so the model holds no reference to it past the
     * page.
     */
    override fun onCleared() {
        fragmentManager = null
    }
}
