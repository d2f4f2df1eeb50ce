/*
 * Starts the app's player pages. Each launcher builds an Intent for its page's action carrying the
 * request's URL, service id and transmit, plus named boolean switches.
 */
package l90

import android.content.Context
import android.content.Intent
import android.util.Log
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit
import ix0.PlayRequest

/** Starts the player pages (popup, background audio) for a request; each is an Intent of its page's action. */
object VideoLauncher {
    const val ACTION_POPUP = "com.ixvonex.plus.page.POPUP_PLAYER"
    const val ACTION_BACKGROUND = "com.ixvonex.plus.page.BACKGROUND_PLAYER"
    const val ACTION_DETAIL = "com.ixvonex.plus.page.VIDEO"

    private fun start(context: Context, action: String, request: PlayRequest, transmit: ILanvoTixTransmit, vararg flags: Pair<String, Boolean>) {
        // setPackage limits the Intent to this app, so no other app's page can answer the action.
        val intent = Intent(action).setPackage(context.packageName).putExtra("url", request.url)
            .putExtra("service_id", request.serviceId).putExtra("transmit", transmit)
        // Each pair becomes a boolean extra, for example "resume" set to true.
        flags.forEach { intent.putExtra(it.first, it.second) }
        // Starting an activity from a context that is not an activity needs a new task.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        Log.i("VideoLauncher", "$action ${request.url} ${transmit.params()}")
        context.startActivity(intent)
    }

    /**
     * The popup gets both resume and auto_enter, while launchBackground passes only resume.
     */
    fun launchPlayer(context: Context, request: PlayRequest, resume: Boolean, autoEnter: Boolean, transmit: ILanvoTixTransmit) =
        start(context, ACTION_POPUP, request, transmit, "resume" to resume, "auto_enter" to autoEnter)

    fun launchBackground(context: Context, request: PlayRequest, resume: Boolean, transmit: ILanvoTixTransmit) =
        start(context, ACTION_BACKGROUND, request, transmit, "resume" to resume)

    fun launchWithTransmit(context: Context, request: PlayRequest, transmit: ILanvoTixTransmit, allowed: Boolean) =
        start(context, ACTION_DETAIL, request, transmit, "allowed" to allowed)
}
