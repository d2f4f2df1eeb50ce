/*
 * A single call hands the service the manager of the side area it should keep.
 */
package moreoptions

import com.ixvonex.module.video_play_detail_impl.catapult.SideFillerManager

/** A playback service that keeps the side area of the page that left it. */
interface SideFillerService {
    fun attachSideFillerManager(manager: SideFillerManager)
}
