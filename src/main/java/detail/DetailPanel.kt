package detail

import android.app.Activity
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.videodetail.VideoDetailPage
import events.EventBus
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.launch
import videodetail.VideoDetailNavigator
import java.lang.ref.WeakReference

/** The video detail / player panel over the main page, shown in the page's player holder. */
object DetailPanel {
    private var holder: WeakReference<View>? = null

    class Controller {
        /** Without an attached holder the panel takes no part in navigation. */
        fun isDisabled(): Boolean = holder?.get() == null
    }

    private val controller = Controller()

    fun controller() = controller

    fun holder(): View? = holder?.get()

    /** Shows the holder; while [activity] lives, each video it is asked to open is put in the holder as its detail page. */
    fun attach(activity: Activity, holder: View?) {
        this.holder = holder?.let { WeakReference(it) }
        holder?.visibility = View.VISIBLE
        val host = activity as? FragmentActivity ?: return
        host.lifecycleScope.launch {
            EventBus.events().filterIsInstance<VideoDetailNavigator.Show>().collect { show(host, it) }
        }
    }

    private fun show(activity: FragmentActivity, show: VideoDetailNavigator.Show) {
        // Only the activity whose holder is attached puts the page in it.
        val holder = holder()?.takeIf { it.rootView === activity.window.decorView } ?: return
        if (activity.supportFragmentManager.isStateSaved) return
        holder.visibility = View.VISIBLE
        activity.supportFragmentManager.beginTransaction().replace(holder.id, VideoDetailPage.newInstance(show)).commitNow()
    }

    fun detach(holder: View?) {
        if (this.holder?.get() === holder) this.holder = null
    }

    /** Folds the panel away, and closes the page it shows. */
    fun collapse() {
        val holder = holder?.get() ?: return
        holder.visibility = View.GONE
        val fm = (holder.context as? FragmentActivity)?.supportFragmentManager ?: return
        fm.findFragmentById(holder.id)?.takeUnless { fm.isStateSaved }?.let { fm.beginTransaction().remove(it).commitNow() }
    }
}
