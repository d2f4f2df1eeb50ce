/*
 * vm is made on first read and then kept for the fragment's life. The binding lives only from
 * onCreateView to onDestroyView, and getDataBinding fails outside that window. Subclasses should
 * reach it from onPageCreate or later view callbacks.
 */
package base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import binding.DataBindingConfig

/**
 * A page fragment bound to its layout: the view is inflated from the page's DataBindingConfig, the binding gets the
 * view model and the other params, then onPageCreate runs.
 */
abstract class BaseViewModelFragment<VM : ViewModel> : Fragment() {
    private var model: VM? = null
    private var dataBinding: ViewDataBinding? = null

    /**
     * If createMainViewModel returns null, checkNotNull throws IllegalStateException on the first
     * read. After one success it is never called again.
     */
    val vm: VM get() = model ?: checkNotNull(createMainViewModel()).also { model = it }

    abstract fun createDataBindingConfig(): DataBindingConfig

    abstract fun createMainViewModel(): VM?

    open fun onPageCreate() {}

    /**
     * Throws IllegalStateException with the message "no view" before onCreateView and after
     * onDestroyView.
     */
    fun getDataBinding(): ViewDataBinding = checkNotNull(dataBinding) { "no view" }

    fun <T : ViewModel> create(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    /**
     * Same as create: the provider is scoped to this fragment, so repeated calls with one class
     * return the same instance.
     */
    fun <T : ViewModel> createFor(cls: Class<T>): T = create(cls)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val config = createDataBindingConfig()
        val binding = DataBindingUtil.inflate<ViewDataBinding>(inflater, config.layout, container, false)
        // viewLifecycleOwner is used instead of the fragment, so binding observers stop when the
        // view goes even though the fragment lives on.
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
        // Runs after super, with the binding already stored by onCreateView.
        onPageCreate()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropped after super, so the binding and its views are not kept while the fragment waits
        // without a view.
        dataBinding = null
    }
}
