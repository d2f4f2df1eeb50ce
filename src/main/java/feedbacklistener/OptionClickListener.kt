/*
 * Called once for each pick, with both levels of the reason handed over together.
 */
package feedbacklistener

import com.ixvonex.module.feedback_impl.entity.FirstOptionEntity
import com.ixvonex.module.feedback_impl.entity.SecondOptionEntity

/** The feedback page's answer to a chosen reason: the first-level one, and the finer one if any. */
interface OptionClickListener {
    fun onOptionClick(first: FirstOptionEntity, second: SecondOptionEntity?)
}
