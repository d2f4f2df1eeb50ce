/*
 * Starts a game's page for a game entry, choosing between the in-app web page and an outside
 * browser.
 */
package k10

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.gamedb.TabGameEntity
import com.ixvonex.module.me_impl.policy.VOPWActivity

object GameRouter {
    /**
     * Opens a game: in the app's web page when its browser is "inside" (as a link's type says), else in the
     * device's browser. The page is told where the game was placed.
     */
    object Launcher {
        fun launch(context: Context, entity: TabGameEntity) {
            // Only the exact string "inside" picks the in-app page; the extras carry the URL, the
            // browser type and the place.
            val intent = if (entity.browser == "inside") {
                Intent(context, VOPWActivity::class.java)
                    .putExtra("key_url", entity.jumpUrl).putExtra("type", entity.browser).putExtra("from", entity.place)
            } else {
                Intent(Intent.ACTION_VIEW, Uri.parse(entity.jumpUrl))
            }
            // NEW_TASK is always added, so any context, not only an activity, can start the page.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
