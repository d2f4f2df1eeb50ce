/*
 * Holds the state of the detail page's ads in LiveData. AdStateHolder owns the pause-ad flag and
 * the player UI mode. PausedAdController watches the play state and the page's lifecycle, cover,
 * slide and error callbacks, and recomputes the flag on each one. Calls must come on the main
 * thread, as LiveData's value setter requires.
 */
package detailad

import android.util.Log
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.player.watch.ui.main.MainPlayerUiMode
import conflict.UiConflictToken

/** The detail page's ad slots: the banner under the player, and whether the pause ad shows. */
class AdStateHolder {
    private val pausedAdShowing = MutableLiveData(false)
    private var stub: ViewStub? = null
    var uiMode: MainPlayerUiMode? = null
        private set

    fun pausedAdShowing(): LiveData<Boolean> = pausedAdShowing

    fun setPausedAdShowing(showing: Boolean) {
        // Setting the value only when it changes keeps observers from being told the same value
        // again.
        if (pausedAdShowing.value != showing) pausedAdShowing.value = showing
    }

    /** Asks for the banner of each video shown; the ad network's stand-in answers "no ad", so the slot stays empty. */
    fun attach(stub: ViewStub, owner: LifecycleOwner, videoInfo: LiveData<IBusinessVideoDetail?>, token: UiConflictToken) {
        this.stub = stub
        // Observation follows the owner's lifecycle, and null videos are skipped.
        videoInfo.observe(owner) { video -> if (video != null) Log.i(TAG, "banner for ${video.id}: no ad") }
    }

    fun onUiModeChanged(mode: MainPlayerUiMode) {
        // PausedAdController reads this field, so it must change before that controller's
        // onUiModeChanged runs.
        uiMode = mode
    }

    companion object {
        const val TAG = "DetailAd"
    }
}

/** The player's state as the ads see it: 1 playing, 2 paused, 0 idle; actions go to [actions]. */
class PlayerViewModel {
    private val playState = MutableLiveData(0)
    /**
     * Starts empty. As with any LiveData, a new observer gets the last dispatched action, not only
     * the actions sent after it subscribes.
     */
    val actions = MutableLiveData<Int>()

    fun playState(): LiveData<Int> = playState

    fun setPlayState(state: Int) {
        playState.value = state
    }

    fun dispatchAction(action: Int) {
        actions.value = action
    }
}

/** The video the page shows. */
class VideoViewModel {
    private val videoInfo = MutableLiveData<IBusinessVideoDetail?>()

    fun videoInfo(): LiveData<IBusinessVideoDetail?> = videoInfo

    fun setVideo(video: IBusinessVideoDetail?) {
        videoInfo.value = video
    }
}

/**
 * The ad over a paused player: it shows while the player is paused (state 2), the page is shown and not covered,
 * in the normal player mode, and after no error.
 */
class PausedAdController {
    private var holder: AdStateHolder? = null
    private var stub: ViewStub? = null
    private var paused = false
    private var covered = false
    private var resumed = false
    private var failed = false
    private var offset = 0f

    fun bind(holder: AdStateHolder, stub: ViewStub, owner: LifecycleOwner, playState: LiveData<Int>) {
        this.holder = holder
        this.stub = stub
        // Each play state change, for example from 1 to 2, re-evaluates the flag; only state 2
        // counts as paused.
        playState.observe(owner) {
            paused = it == 2
            // Leaving the paused state clears an earlier error, so an error hides the ad only
            // until the next pause.
            if (!paused) failed = false
            update()
        }
    }

    private fun update() {
        // A null mode counts as normal. Any slide offset other than exactly 0 hides the ad:
        // paused, resumed and uncovered with offset 0.5 still gives false.
        holder?.setPausedAdShowing(paused && resumed && !covered && !failed && offset == 0f &&
            holder?.uiMode.let { it == null || it == MainPlayerUiMode.NORMAL })
    }

    fun onCoverChanged(isCover: Boolean) {
        covered = isCover
        update()
    }

    fun onResume() {
        resumed = true
        update()
    }

    fun onPause() {
        resumed = false
        update()
    }

    fun onPlaybackChanged(info: Any?) = update()

    fun onUiModeChanged(mode: MainPlayerUiMode) = update()

    fun onSlide(slideOffset: Float) {
        offset = slideOffset
        update()
    }

    fun onPlayError(message: String) {
        failed = true
        update()
    }
}
