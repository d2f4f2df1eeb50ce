/*
 * Passes one-off actions from senders to the page's observers through one LiveData.
 */
package com.ixvonex.module.video_play_detail_impl.page

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/** The detail page's state holder: actions sent here reach the page's controllers through [actions]. */
class VideoDetailViewModel : ViewModel() {
    sealed class UiAction {
        class TogglePanel(private val show: Boolean, private val autoPlay: Boolean) : UiAction() {
            fun show() = show
            fun autoPlay() = autoPlay
        }

        class OpenLiveChat(private val source: String) : UiAction() {
            fun source() = source
        }

        object Reload : UiAction()
    }

    val actions = MutableLiveData<UiAction>()

    fun sendAction(action: UiAction) {
        // Uses setValue, so it must be called on the main thread. The last action stays stored and
        // also reaches an observer that starts observing later.
        actions.value = action
    }
}
