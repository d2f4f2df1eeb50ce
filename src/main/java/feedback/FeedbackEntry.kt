/*
 * Starts the feedback activity by an action limited to this app's package, so only its own
 * activities can answer.
 */
package feedback

import android.content.Context
import android.content.Intent

/** The feedback page, opened by its action with the place the user comes from as "source". */
object FeedbackEntry {
    const val ACTION = "com.ixvonex.plus.action.FEEDBACK"

    fun launch(context: Context, source: String) {
        // No new-task flag is added, so callers pass an Activity context.
        context.startActivity(Intent(ACTION).setPackage(context.packageName).putExtra("source", source))
    }
}
