/*
 * A stub inflates only once, so show keeps the first inflated reminder view and on later calls
 * just makes that same view visible again.
 */
package dr0

import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner

/** The speed-up reminder under the player, inflated from its stub when shown. */
class VipSpeedUpReminderController {
    private var stub: ViewStub? = null
    private var view: View? = null

    fun bind(stub: ViewStub?, owner: LifecycleOwner) {
        this.stub = stub
    }

    fun show() {
        view = view ?: stub?.inflate()
        view?.visibility = View.VISIBLE
    }
}
