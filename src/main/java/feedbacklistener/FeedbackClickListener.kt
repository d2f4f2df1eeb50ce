/*
 * Implemented by the feedback page; titles pass their string resource id, not their text.
 */
package feedbacklistener

import androidx.annotation.StringRes
import entity.FeedbackEntity

/** The feedback page's answer to taps on its entries and titles. */
interface FeedbackClickListener {
    fun onEntityClick(entity: FeedbackEntity)

    fun onTitleClick(@StringRes textRes: Int)
}
