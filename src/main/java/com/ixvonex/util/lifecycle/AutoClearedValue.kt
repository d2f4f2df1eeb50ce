/*
 * A delegate that holds a value until the fragment's view, or the fragment itself, is destroyed.
 * setValue stores the value and registers the clearer on the matching lifecycle; the clearer
 * passes the held value to onClear and then drops it.
 */
package com.ixvonex.util.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A fragment's value that lives as long as its view (or, with [viewScoped] false, the fragment): it is cleared, after
 * [onClear], when the view is destroyed. Reading it while unset throws.
 */
class AutoClearedValue<T : Any>(
    private val type: KClass<T>,
    private val fragment: Fragment,
    private val viewScoped: Boolean,
    private val onClear: (T) -> Unit = {},
) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    private val clearer = LifecycleEventObserver { _: LifecycleOwner, event: Lifecycle.Event ->
        if (event == Lifecycle.Event.ON_DESTROY) {
            value?.let(onClear)
            value = null
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${type.simpleName} ${property.name} is not available")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
        // When viewScoped is true, setValue must run while the view exists, because
        // viewLifecycleOwner throws otherwise.
        val owner = if (viewScoped) fragment.viewLifecycleOwner else fragment
        // Adding the same observer again is ignored, so repeated sets register the clearer only
        // once per lifecycle.
        owner.lifecycle.addObserver(clearer)
    }
}
