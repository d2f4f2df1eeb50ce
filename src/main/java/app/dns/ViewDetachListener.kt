/*
 * The task sits in an ObjectRef so its owner can set or clear it after registering; removing
 * itself before running makes it fire at most once.
 */
package app.dns

import android.view.View
import kotlin.jvm.internal.Ref

/** Runs [task] once [view] leaves its window, then stops listening. */
class ViewDetachListener(private val view: View, private val task: Ref.ObjectRef<Runnable>) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) {
        view.removeOnAttachStateChangeListener(this)
        task.element?.run()
    }
}
