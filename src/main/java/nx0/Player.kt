/*
 * Wraps the app-wide PlayerManager for one page's player view. Playback queries and commands go
 * straight to PlayerManager and its current engine. The view's parent, the lock and minimize
 * flags, the resize mode and the repeat mode are kept per instance. detachView, needsRestore and
 * restoreState move the view off its original parent and back again.
 */
package nx0

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.AppContext
import player.PlayerManager
import playback.DetailType
import queue.PlayQueueItem
import rn.ProgressInfo
import videoinfo.PlayerInfo

/** The app's one player as the detail page and its options see it: state over PlayerManager, and the page's view. */
class Player(val view: View) {
    /** The item playing, as the page compares it with its own video. */
    class PlayingItem(private val item: PlayQueueItem) {
        val title: String get() = item.title
        val uploader: String? get() = item.author
        val thumbnailUrl: String get() = item.thumbnail

        /**
         * Matches by URL suffix: true when url ends with this item's id, and false for a null url.
         */
        fun matches(serviceId: Int, url: String?) = url != null && url.endsWith(item.getId())
    }

    private var parent: ViewGroup? = null
    private var minimized = false
    private var locked = false
    var isActive = true
        private set
    /** 0 = fit, 3 = fill, 4 = zoom. */
    private var resizeMode = 0
    private var repeat = 0

    /**
     * Recomputed on each read from PlayerManager's queue; null when nothing is queued.
     */
    val currentItem: PlayingItem? get() = PlayerManager.getQueue()?.currentItem()?.let { PlayingItem(it) }
    val type: DetailType? get() = PlayerManager.getType()
    val isExpanded: Boolean get() = !minimized
    val info: PlayerInfo get() = PlayerInfo(this)

    private fun engine() = PlayerManager.currentPlayer()?.mediaPlayer()

    fun setActive(active: Boolean) {
        isActive = active
    }

    fun canPause() = PlayerManager.isPlaying()

    /**
     * False when no player is active at all, so "not paused" does not mean "playing".
     */
    fun isPaused() = PlayerManager.hasActivePlayer() && !PlayerManager.isPlaying()

    fun setPlaying(playing: Boolean) = if (playing) resume() else PlayerManager.getController()?.pause()

    fun resume() {
        PlayerManager.getController()?.resume()
    }

    fun pauseWithReason(fromUser: Boolean, reason: String) {
        PlayerManager.getController()?.pause()
    }

    fun stopPlayback() = pauseWithReason(false, "stop")

    fun isLocked() = locked

    fun isMinimized() = minimized

    fun restore() {
        minimized = false
    }

    /** Takes the player's view off the page, for a popup or background player to show it elsewhere. */
    fun detachView() {
        (view.parent as? ViewGroup)?.let { parent = it; it.removeView(view) }
    }

    /**
     * True after detachView has removed the view, until it is put back or release forgets the
     * parent.
     */
    fun needsRestore() = view.parent == null && parent != null

    fun restoreState() {
        // Does nothing when the view already has a parent or when no parent was remembered.
        parent?.takeIf { view.parent == null }?.addView(view)
    }

    /**
     * Position and duration fall back to 0 when there is no engine.
     */
    fun getLockInfo() = ProgressInfo(engine()?.position() ?: 0, engine()?.duration ?: 0)

    fun hasPlaybackStarted() = PlayerManager.hasActivePlayer()

    private fun prefs() = AppContext.get().getSharedPreferences("player_settings", Context.MODE_PRIVATE)

    /**
     * Autoplay is on until the setting is written. toggleAutoPlay stores the flipped value with an
     * asynchronous apply.
     */
    fun isAutoPlay() = prefs().getBoolean("auto_play_next", true)

    fun toggleAutoPlay() = prefs().edit().putBoolean("auto_play_next", !isAutoPlay()).apply()

    fun playNext() = PlayerManager.getController()?.next()

    /**
     * False when there is no engine, since null never equals 0f.
     */
    fun isMuted() = engine()?.volume == 0f

    fun toggleSound() {
        // Any nonzero volume becomes 0 and 0 becomes 1, so a volume of 0.5 toggles to 0 and then
        // to 1.
        engine()?.let { it.volume = if (it.volume == 0f) 1f else 0f }
    }

    fun title(): String? = currentItem?.title

    /** Steps through fit, fill and zoom. */
    fun toggleScreenMode() {
        // 0 becomes 3 and 3 becomes 4; 4, or any other value, becomes 0.
        resizeMode = when (resizeMode) { 0 -> 3; 3 -> 4; else -> 0 }
    }

    fun surfaceView(): Surface = Surface(resizeMode)

    class Surface(val resizeMode: Int)

    fun repeatMode() = repeat

    fun setRepeatMode(mode: Int) {
        repeat = mode
    }

    fun release() {
        parent = null
    }
}
