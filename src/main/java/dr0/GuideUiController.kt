/*
 * Shows a guide view inflated from a stub, at most once per controller. update inflates it only
 * when a video exists, the player is expanded and the shared conflict token grants the guide tag.
 * A tap, collapsing or turning to landscape hides it and returns the tag. init must run first, or
 * update finds no stub and shows nothing.
 */
package dr0

import android.content.res.Configuration
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.LifecycleOwner
import com.ixvonex.extractor.host.host_interface.ytb_data.business_type.video.IBusinessVideoDetail
import conflict.UiConflictToken
import nx0.Player

/** The one-time guide over the expanded player: shown once a video is there, if no other overlay holds the screen. */
class GuideUiController {
    private var stub: ViewStub? = null
    private var guide: View? = null
    private var token: UiConflictToken? = null
    private var expanded = true
    var shortsSource = false
        private set

    fun init(stub: ViewStub, owner: LifecycleOwner, anchor: View, shortsSource: Boolean, token: UiConflictToken) {
        this.stub = stub
        this.shortsSource = shortsSource
        this.token = token
    }

    fun update(video: IBusinessVideoDetail?, player: Player?) {
        if (video == null || !expanded || guide != null) return
        // A null token lets the guide through; only an explicit refusal stops it.
        if (token?.claim(TAG) == false) return
        guide = stub?.inflate()?.apply { setOnClickListener { dismiss() } }
    }

    fun dismiss() {
        // guide stays set after hiding, so later update calls never inflate it again.
        guide?.visibility = View.GONE
        token?.release(TAG)
    }

    fun setExpanded(expanded: Boolean) {
        this.expanded = expanded
        if (!expanded) dismiss()
    }

    fun onConfigurationChanged(newConfig: Configuration) {
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) dismiss()
    }

    companion object {
        const val TAG = "guide"
    }
}
