/*
 * Connects a SeekBar to millisecond playback positions. The constructor registers this object as
 * the bar's change listener, setProgress pushes the player's position in, and the touch callbacks
 * pass the user's drag to an optional OnScrubListener. The scrubbing flag is set from touch start
 * to touch stop, so player updates do not move the thumb under the user's finger.
 */
package scrub

import android.widget.SeekBar

/** The progress bar: shows the position and lets the user drag it to seek. */
class Scrubber(private val bar: SeekBar) : SeekBar.OnSeekBarChangeListener {
    interface OnScrubListener {
        fun onScrubStart()
        fun onScrub(position: Long)
        fun onScrubStop(position: Long)
    }

    var listener: OnScrubListener? = null
    private var scrubbing = false

    init {
        bar.setOnSeekBarChangeListener(this)
    }

    fun isScrubbing(): Boolean = scrubbing

    /** Shows [position] of [duration], in milliseconds, unless the user is dragging. */
    fun setProgress(position: Long, duration: Long) {
        // Ignored while dragging, so the thumb stays where the finger is.
        if (scrubbing) return
        // The max is set before the progress, so the new position is checked against the new
        // duration.
        bar.max = duration.toInt()
        bar.progress = position.toInt()
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {
        scrubbing = true
        listener?.onScrubStart()
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        // Only user drags are reported, so setProgress does not come back as onScrub.
        if (fromUser) listener?.onScrub(progress.toLong())
    }

    override fun onStopTrackingTouch(seekBar: SeekBar) {
        scrubbing = false
        // Reports the bar's final progress as the seek target.
        listener?.onScrubStop(seekBar.progress.toLong())
    }
}
