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
 * A page shown as a dialog. A page that names a DataBindingConfig gets its view inflated from it and bound to its
 * view model, and onPageCreate runs once the view exists.
 */
abstract class BasePageDialog<VM> : DialogFragment() {
    private var model: VM? = null

    val vm: VM get() = model ?: checkNotNull(createMainViewModel()).also { model = it }

    abstract fun getOptionType(): DisplayType

    open fun createDataBindingConfig(): DataBindingConfig? = null

    open fun createMainViewModel(): VM? = null

    open fun onPageCreate() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val config = createDataBindingConfig() ?: return super.onCreateView(inflater, container, savedInstanceState)
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layout, container, false)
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
        show(fm, getOptionType().name)
    }
}
