package com.ixvonex.util.lifecycle

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

/**
 * A fragment's value that lives as long as its view ([clearOnDestroyView]) or the fragment itself: then [onClear]
 * is handed the value and it is dropped.
 */
class AutoClearedValue<T : Any>(
    private val type: KClass<T>,
    fragment: Fragment,
    clearOnDestroyView: Boolean,
    private val onClear: (T) -> Unit
) : ReadWriteProperty<Fragment, T> {
    private var value: T? = null

    private val clearer = LifecycleEventObserver { _, event ->
        if (event == Lifecycle.Event.ON_DESTROY) value?.let { value = null; onClear(it) }
    }

    init {
        if (clearOnDestroyView) {
            fragment.viewLifecycleOwnerLiveData.observeForever { owner: LifecycleOwner? -> owner?.lifecycle?.addObserver(clearer) }
        } else {
            fragment.lifecycle.addObserver(clearer)
        }
    }

    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        value ?: throw IllegalStateException("${type.simpleName} ${property.name} read while not set")

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        this.value = value
    }
}
