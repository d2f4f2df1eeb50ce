/*
 * Mirrors a StateFlow of videos for the you-may-like area. Each emission replaces the content with
 * the header plus a single VideoGridItem, or removes header and items when the list is empty. Its
 * header callback does nothing.
 */
package search.items

import android.view.View
import click.ClickTarget
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideo
import com.ixvonex.module.search_impl.R
import groupadapter.BaseViewModel
import groupadapter.ItemGroup
import itemtype.ItemType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import music.MusicIcon
import scene.Scene
import bean.VideoBean
import videoitem.VideoItem

class VideoResultsSection(
    scope: CoroutineScope,
    val flow: StateFlow<List<IBusinessVideo>>,
    private val transmit: ILanvoTixTransmit,
    private val onVideoAction: ((target: ClickTarget, v: View, video: VideoBean, pos: Int, transmit: ILanvoTixTransmit) -> Boolean)?
) : BaseViewModel() {
    private val header = HeaderItem(R.string.search_you_may_like) {}

    init {
        // Also runs for the StateFlow's current value when collection starts, on the main
        // dispatcher set by flowOn below.
        flow.onEach {
            val items = createVideoItems(it)
            if (items != null) {
                setHeader(header)
                removeAll()
                addAll(items)
            } else {
                removeHeader()
                removeAll()
            }
        }.flowOn(Dispatchers.Main).launchIn(scope)
    }

    private fun createVideoItems(list: List<IBusinessVideo>): List<ItemGroup>? {
        return if (list.isEmpty()) {
            null
        } else {
            // Each video is wrapped in a VideoBean and built with the same fixed arguments and
            // onVideoAction, so N videos give N items in input order.
            val videoItems = list.map {
                VideoItem.create(
                    ItemType.YTB_SIMPLE,
                    VideoBean(it),
                    Scene.SearchYouMayLike,
                    transmit,
                    false,
                    MusicIcon.NONE,
                    onVideoAction
                )
            }.toList()
            listOf(VideoGridItem(videoItems))
        }
    }
}
