package detail

import android.app.Activity
import android.view.View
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

    fun attach(activity: Activity, holder: View?) {
        this.holder = holder?.let { WeakReference(it) }
        holder?.visibility = View.VISIBLE
    }

    fun detach(holder: View?) {
        if (this.holder?.get() === holder) this.holder = null
    }

    /** Folds the panel away. */
    fun collapse() {
        holder?.get()?.visibility = View.GONE
    }
}
