// Stand-in for the video engine (decoder and surface are not rebuilt): it keeps the loaded item, position, duration,
// volume and play/pause state, and advances the position with the clock while playing.
package com.ixvonex.plus.vooapp.player

import android.os.SystemClock
import android.util.Log
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import core.Player
import playback.DetailType
import queue.PlayQueue
import queue.PlayQueueItem

class VOPlayer(private val id: Int) : Player {
    override var queue: PlayQueue? = null
    var type: DetailType? = null
    var detail: IBusinessVideoDetail? = null
    var item: PlayQueueItem? = null
        private set
    var duration = 0L
        private set
    var isPlaying = false
        private set
    var volume = 1f
    var maxWidth = Int.MAX_VALUE
        private set
    var maxHeight = Int.MAX_VALUE
        private set
    var lowBitrate = false
        private set
    var resolutionLimit = 0
        private set
    /** The size drawn: the source's, capped by the limits when they were last applied. */
    var videoSize = SOURCE_WIDTH to SOURCE_HEIGHT
        private set
    private var base = 0L
    private var since = 0L

    fun playerId(): Int = id

    fun load(item: PlayQueueItem?, position: Long = 0) {
        this.item = item
        duration = item?.durationMs ?: 0
        base = position.coerceIn(0, duration)
        since = SystemClock.uptimeMillis()
        Log.d(TAG, "load ${item?.getId()} at $base")
    }

    fun play() {
        if (isPlaying || item == null) return
        since = SystemClock.uptimeMillis()
        isPlaying = true
    }

    fun pause() {
        base = position()
        isPlaying = false
    }

    fun seekTo(position: Long) {
        base = position.coerceIn(0, duration)
        since = SystemClock.uptimeMillis()
    }

    fun position(): Long = if (isPlaying) minOf(duration, base + SystemClock.uptimeMillis() - since) else base

    fun isEnded(): Boolean = item != null && position() >= duration

    fun release() {
        pause()
        load(null)
    }

    override fun detailType(): DetailType? = type
    override fun videoDetail(): IBusinessVideoDetail? = detail
    override fun isPlaybackActive(): Boolean = isPlaying
    override fun isPrepared(): Boolean = item != null
    override fun refresh() = load(item, position())
    override fun mediaPlayer(): VOPlayer = this

    override fun applySizeLimit() {
        videoSize = minOf(SOURCE_WIDTH, maxWidth) to minOf(SOURCE_HEIGHT, maxHeight)
    }

    override fun setLowBitrate(lowBitrate: Boolean) {
        this.lowBitrate = lowBitrate
    }

    override fun setResolutionLimit(limit: Int) {
        resolutionLimit = limit
    }

    override fun setMaxVideoSize(width: Int, height: Int) {
        maxWidth = width
        maxHeight = height
    }

    companion object {
        private const val TAG = "VOPlayer"
        const val SOURCE_WIDTH = 1920
        const val SOURCE_HEIGHT = 1080
    }
}
