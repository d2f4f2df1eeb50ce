package app.option

import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import app.optiontype.DisplayType
import popup.PopupManager

/**
 * A page shown as a dialog over the app. One dialog of each [DisplayType] shows or waits at a time: a caller
 * reserves the type's slot, under a dialog name or anonymously, then enqueues the dialog, which holds the slot
 * until it is destroyed.
 */
abstract class BasePageDialog<VM> : DialogFragment() {
    private var name = ""

    abstract fun getOptionType(): DisplayType

    /** The name its slot was reserved under; empty when reserved anonymously. */
    fun dialogName() = name

    /** Shows this dialog over the current page at its show [level], in the slot reserved for its type. */
    fun enqueue(level: Int) {
        name = reserved.remove(getOptionType()).orEmpty()
        slots[getOptionType()] = this
        val manager = (PopupManager.host() as? FragmentActivity)?.supportFragmentManager
        if (manager == null || manager.isStateSaved) return release()
        show(manager, "${getOptionType()}:$level")
    }

    override fun onDestroy() {
        super.onDestroy()
        release()
    }

    private fun release() {
        slots.remove(getOptionType(), this)
    }

    companion object {
        private val slots = mutableMapOf<DisplayType, BasePageDialog<*>>()
        private val reserved = mutableMapOf<DisplayType, String>()

        fun isShowingOrQueued(type: DisplayType): BasePageDialog<*>? = slots[type]

        fun reserve(type: DisplayType) {
            reserved[type] = ""
        }

        fun reserveNamed(type: DisplayType, name: String) {
            reserved[type] = name
        }
    }
}
