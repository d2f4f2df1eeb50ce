package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import binding.DataBindingConfig

/**
 * A fragment bound to its layout: the view model is made in onCreate; the view is inflated from the page's
 * DataBindingConfig, handed the view model and the other params, and onPageCreate runs once the view exists.
 */
abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {
    lateinit var vm: VM
        private set
    var dataBinding: ViewDataBinding? = null
        private set

    abstract fun createDataBindingConfig(): DataBindingConfig

    abstract fun createMainViewModel(): VM

    open fun onPageCreate() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        vm = createMainViewModel()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = createDataBindingConfig()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layout, container, false)
        binding.lifecycleOwner = viewLifecycleOwner
        binding.setVariable(config.vmVariableId, vm)
        for (i in 0 until config.bindingParams.size()) {
            binding.setVariable(config.bindingParams.keyAt(i), config.bindingParams.valueAt(i))
        }
        dataBinding = binding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPageCreate()
    }
}
