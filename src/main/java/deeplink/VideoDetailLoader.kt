/*
 * Opens a video detail screen from a deep link. load reads id and title and resolves the video URL
 * off the main thread. It then hops to the UI thread, where showVideoDetail hands URL, title and
 * tracking to VideoDetailNavigator through the activity's fragment manager.
 */
package deeplink

import activities.asFragmentActivity
import android.app.Activity
import com.ixvonex.extractor.host.host_interface.ytb_data.IDataService
import tracking.TrackingHelper
import urls.queryParam
import videodetail.VideoDetailNavigator

internal object VideoDetailLoader {

    private fun showVideoDetail(
        activity: Activity,
        url: String,
        title: String,
        originDeepLink: String
    ) {
        // If the activity is not a FragmentActivity, nothing is shown.
        activity.asFragmentActivity()?.also {
            it.supportFragmentManager?.let { fm ->
                VideoDetailNavigator.show(
                    fm,
                    0,
                    url,
                    title,
                    "",
                    false,
                    null,
                    false,
                    TrackingHelper.build(
                        originDeepLink
                            .queryParam("from")
                            .let { origin -> origin ?: "deeplink" }
                    )
                )
            }
        }
    }

    suspend fun load(originDeepLink: String, activity: Activity) {
        val id = originDeepLink.queryParam("id") ?: return
        val title = originDeepLink.queryParam("title") ?: return
        val detailUrl =
            IDataService.support.getVideoUrlById(
                id
            )
        // load runs on Dispatchers.Default when called from naviToVideoDetail, so the screen is
        // shown via runOnUiThread.
        activity.runOnUiThread {
            showVideoDetail(
                activity,
                detailUrl,
                title,
                originDeepLink
            )
        }
    }

}
