// Stand-in for the video engine's player interface (the engine is not rebuilt): what the app asks of a loaded player.
package core

import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import com.ixvonex.plus.vooapp.player.VOPlayer
import playback.DetailType
import queue.PlayQueue

interface Player {
    val queue: PlayQueue?
    fun detailType(): DetailType?
    fun videoDetail(): IBusinessVideoDetail?
    fun isPlaybackActive(): Boolean
    fun isPrepared(): Boolean
    /** Loads the current item again, keeping its position. */
    fun refresh()
    fun mediaPlayer(): VOPlayer
    fun applySizeLimit()
    fun setLowBitrate(lowBitrate: Boolean)
    fun setResolutionLimit(limit: Int)
    fun setMaxVideoSize(width: Int, height: Int)
}
