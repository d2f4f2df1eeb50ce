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
import com.ixvonex.base_impl.mvvm.PageViewModel
import popup.PopupManager

/**
 * A page shown as a dialog: its view is inflated from the page's DataBindingConfig and bound to the page's view
 * model, and onPageCreate runs once the view exists.
 */
internal abstract class BasePageDialog<VM : PageViewModel> : DialogFragment() {
    lateinit var vm: VM
        private set

    abstract fun createDataBindingConfig(): DataBindingConfig

    abstract fun createMainViewModel(): VM

    abstract fun getOptionType(): DisplayType

    open fun onPageCreate() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        vm = createMainViewModel()
        val config = createDataBindingConfig()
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
