/*
 * Slots and reservations are static maps keyed by DisplayType and shared by all dialogs: reserve
 * or reserveNamed records a name, enqueue claims it and takes the slot, and onDestroy or a failed
 * show frees it.
 */
package app.option

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import app.optiontype.DisplayType
import binding.DataBindingConfig
import popup.PopupManager

/**
 * A page shown as a dialog over the app. A page that names a DataBindingConfig gets its view inflated from it and
 * bound to its view model, and onPageCreate runs once the view exists. One dialog of each [DisplayType] shows or
 * waits at a time: a caller reserves the type's slot, under a dialog name or anonymously, then enqueues the dialog,
 * which holds the slot until it is destroyed.
 */
abstract class BasePageDialog<VM> : DialogFragment() {
    /**
     * Filled on first vm access; with createMainViewModel's default null that access throws
     * IllegalStateException, so a subclass that uses vm must override it.
     */
    private var model: VM? = null
    private var name = ""

    val vm: VM get() = model ?: checkNotNull(createMainViewModel()).also { model = it }

    abstract fun getOptionType(): DisplayType

    open fun createDataBindingConfig(): DataBindingConfig? = null

    open fun createMainViewModel(): VM? = null

    open fun onPageCreate() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Without a binding config the DialogFragment's default view is used, and onPageCreate
        // runs only if some view was created.
        val config = createDataBindingConfig() ?: return super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layout, container, false)
        // Making this fragment the lifecycle owner lets LiveData in the layout update the views;
        // setting the variable creates the view model.
        binding.lifecycleOwner = this
        binding.setVariable(config.vmVariableId, vm)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageCreate()
    }

    /** Shows the page with [manager], or over the page that popups are shown over. */
    fun show(manager: FragmentManager? = null) {
        val fm = manager ?: (PopupManager.host() as? FragmentActivity)?.supportFragmentManager ?: return
        // Tagged with the type's name; this path neither claims nor checks the slot.
        show(fm, getOptionType().name)
    }

    /** The name its slot was reserved under; empty when reserved anonymously. */
    fun dialogName() = name

    /** Shows this dialog over the current page at its show [level], in the slot reserved for its type. */
    fun enqueue(level: Int) {
        // Takes and clears the pending reservation, so each name serves one dialog; without one
        // the name is empty.
        name = reserved.remove(getOptionType()).orEmpty()
        slots[getOptionType()] = this
        val manager = (PopupManager.host() as? FragmentActivity)?.supportFragmentManager
        // With no host or a saved state the dialog can't be shown, so the slot is freed at once
        // and nothing appears.
        if (manager == null || manager.isStateSaved) return release()
        // Example tag: level 2 of type Option gives "Option:2".
        show(manager, "${getOptionType()}:$level")
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    private fun release() {
        // Removes the entry only while it still maps to this dialog, so a newer dialog of the same
        // type keeps its slot.
        slots.remove(getOptionType(), this)
    }

    companion object {
        private val slots = mutableMapOf<DisplayType, BasePageDialog<*>>()
        private val reserved = mutableMapOf<DisplayType, String>()

        /**
         * The dialog holding the type's slot, or null when the slot is free.
         */
        fun isShowingOrQueued(type: DisplayType): BasePageDialog<*>? = slots[type]

        fun reserve(type: DisplayType) {
            reserved[type] = ""
        }

        fun reserveNamed(type: DisplayType, name: String) {
            reserved[type] = name
        }
    }
}
