/*
 * Writes an error row's actions to the log, each with its type, its reason and the transmit's
 * source.
 */
package itemreport

import android.util.Log
import com.ixvonex.buried_point_interface.transmit.ILanvoTixTransmit

/** Reports what happens to an error row (shown, retry tapped, help tapped) with the page's analytics context. */
class ViewDataHolder(private val transmit: ILanvoTixTransmit, private val type: String, private val reason: String) {
    fun reportShow() = report("show")
    fun reportRetry() = report("retry")
    fun reportHelp() = report("help")
    /**
     * Same as reportShow; logClick logs the action "click".
     */
    fun logShow() = reportShow()
    fun logClick() = report("click")

    private fun report(action: String) {
        // Only written to the log under "ViewDataHolder"; nothing else is sent.
        Log.i(TAG, "error_item action=$action type=$type reason=$reason from=${transmit.getFrom()}")
    }

    private companion object {
        const val TAG = "ViewDataHolder"
    }
}
