/*
 * Holds the overlay's state in LiveData and builds the OverlayController only once the overlay
 * first appears. attach() sets an inflate listener on the ViewStub and watches progress, inflating
 * the stub the first time progress rises above 0. The inflate listener creates the controller,
 * which then observes these same LiveData values.
 */
package app.player.overlay

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import databinding.OverlayBinding
import databinding.VideoDetailBinding
import playback.PlaybackEvent
import events.QueueOpened
import renderer.OverlayRenderer

class OverlayViewModel(val listener: Listener) {
    val offset = MutableLiveData<Int>()
    val progress = MutableLiveData<Float>()
    val subtitle = MutableLiveData<String?>()
    val title = MutableLiveData<String?>()
    val thumbnailUrl = MutableLiveData<String?>()
    val isPlaying = MutableLiveData<Boolean>()
    /**
     * Start out false so that the queue wrap and the thumbnail stay hidden until told otherwise.
     */
    val isQueueVisible = MutableLiveData(false)
    val isControlsVisible = MutableLiveData(false)

    fun resize(binding: VideoDetailBinding, width: Int, height: Int) {
        OverlayRenderer.instance.resize(binding, width, height)
    }

    fun setMetadata(subtitle: String?, title: String?, thumbnailUrl: String?) {
        this.subtitle.value = subtitle
        this.title.value = title
        this.thumbnailUrl.value = thumbnailUrl
    }

    fun setControlsVisible(isVisible: Boolean) {
        // postValue lets callers off the main thread set this, unlike the setValue calls
        // elsewhere, which need the main thread.
        isControlsVisible.postValue(isVisible)
    }

    fun setProgress(progress: Float, offset: Int) {
        // Offset is written only when it changes, because each write makes the controller run
        // updateOverlay again.
        if (this.offset.value != offset) {
            this.offset.value = offset
        }
        this.progress.value = progress
    }

    fun attach(binding: VideoDetailBinding, viewStub: ViewStub, lifecycleOwner: LifecycleOwner) {
        // The listener is set before the progress observer is added, so the inflation the observer
        // starts always creates and binds a controller.
        viewStub.setOnInflateListener { stub, view ->
            initOverlay(binding, this, lifecycleOwner, stub, view)
        }
        progress.observe(lifecycleOwner, Observer { value ->
            // Inflate the overlay lazily once it starts to show.
            if ((value ?: 0f) > 0f && viewStub.parent != null) {
                viewStub.inflate()
            }
        })
        OverlayRenderer.instance.attach(binding)
    }

    fun showOverlay(offset: Int) {
        if (this.offset.value != offset) {
            this.offset.value = offset
        }
        progress.value = 1f
    }

    fun hideOverlay() {
        progress.value = 0f
    }

    fun onPlaybackEvent(event: PlaybackEvent?) {
        // Any other event, null included, marks the queue as closed.
        val isQueueOpened = event is QueueOpened
        if (isQueueVisible.value != isQueueOpened) {
            isQueueVisible.value = isQueueOpened
        }
    }

    interface Listener {

        fun onOverlayLongPress()

        fun onNextClick()

        fun onQueueClick()

        fun onVideoDetailClick()

        fun onPlayPauseClick()
    }

    companion object {

        private fun initOverlay(
            binding: VideoDetailBinding,
            viewModel: OverlayViewModel,
            owner: LifecycleOwner,
            stub: ViewStub,
            inflatedView: View
        ) {
            // The controller is not stored here; it stays alive through the click listeners and
            // LiveData observers it registers.
            OverlayController(
                OverlayBinding.bind(inflatedView),
                binding,
                viewModel.listener
            ).bind(viewModel, owner)
        }
    }
}
