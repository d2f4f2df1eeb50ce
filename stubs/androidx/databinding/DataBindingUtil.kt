// Stand-in for the data-binding runtime's DataBindingUtil: inflates a layout, makes its binding through the app's
// DataBinderMapperImpl (a plain binding that holds the root when the layout has none) and finds it again from a view.
package androidx.databinding

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import java.util.WeakHashMap

object DataBindingUtil {
    private val bindings = WeakHashMap<View, ViewDataBinding>()

    private val mapper: DataBinderMapper? by lazy {
        runCatching {
            val type = Class.forName("androidx.databinding.DataBinderMapperImpl")
            (runCatching { type.getField("INSTANCE").get(null) }.getOrNull() ?: type.getDeclaredConstructor().newInstance()) as DataBinderMapper
        }.getOrNull()
    }

    private class PlainBinding(root: View) : ViewDataBinding(root)

    @JvmStatic
    fun <T : ViewDataBinding?> inflate(inflater: LayoutInflater, layoutId: Int, parent: ViewGroup?, attachToParent: Boolean): T {
        val view = inflater.inflate(layoutId, parent, false)
        if (attachToParent) parent?.addView(view)
        return bind(view, layoutId)
    }

    @JvmStatic
    fun <T : ViewDataBinding?> setContentView(activity: Activity, layoutId: Int): T {
        activity.setContentView(layoutId)
        val content = activity.findViewById<ViewGroup>(android.R.id.content)
        return bind(content.getChildAt(content.childCount - 1), layoutId)
    }

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : ViewDataBinding?> bind(view: View, layoutId: Int): T =
        (bindings[view] ?: (mapper?.getDataBinder(view, layoutId) ?: PlainBinding(view)).also { bindings[view] = it }) as T

    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T : ViewDataBinding?> getBinding(view: View): T? = bindings[view] as T?
}
