/*
 * Subclasses supply the layout config, the view model and a view name. vm and dataBinding are
 * lateinit and readable only after onCreate's setup.
 */
package base

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import binding.DataBindingConfig

/**
 * A page bound to its layout: onCreate makes the view model, sets the content from the page's
 * DataBindingConfig, hands the binding the view model and the other params, then calls onPageCreate.
 */
abstract class BaseActivity<VM : ViewModel> : AppCompatActivity() {
    lateinit var vm: VM
        private set
    lateinit var dataBinding: ViewDataBinding
        private set

    abstract fun createDataBindingConfig(): DataBindingConfig

    abstract fun createMainViewModel(): VM

    abstract fun getMvvmViewName(): String

    open fun onPageCreate() {}

    fun <T : ViewModel> getViewModel(cls: Class<T>): T = ViewModelProvider(this).get(cls)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view model is made before the content is set, so the binding can be given it at
        // once.
        vm = createMainViewModel()
        val config = createDataBindingConfig()
        dataBinding = DataBindingUtil.setContentView(this, config.layout)
        // With a lifecycle owner set, LiveData used in the layout expressions updates the views.
        dataBinding.lifecycleOwner = this
        dataBinding.setVariable(config.vmVariableId, vm)
        // Params go in SparseArray key order, after the view model, so a param under vmVariableId
        // would overwrite it.
        for (i in 0 until config.bindingParams.size()) {
            dataBinding.setVariable(config.bindingParams.keyAt(i), config.bindingParams.valueAt(i))
        }
        // Runs last, so subclasses see a fully bound layout.
        onPageCreate()
    }

    /** Carries the extras of [old] that [new] does not set over to [new]. */
    protected fun transfer(old: Intent?, new: Intent?) {
        // Returns at once when old has no extras. For example, old {a=1, b=2} and new {b=3} give
        // {a=1, b=3}: new's values win on clashes.
        val merged = Bundle(old?.extras ?: return)
        new?.extras?.let { merged.putAll(it) }
        new?.replaceExtras(merged)
    }
}
