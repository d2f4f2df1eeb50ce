/*
 * Hosts the personal centre entrance page: when the page is created it places an account fragment
 * into its container and makes the whole root view open navigation on click. The binding is held
 * in an AutoClearedValue that calls unbind when it is cleared, so it is only valid between page
 * creation and that clearing.
 */
package me.entrance

import android.view.View
import androidx.fragment.app.Fragment
import base.BaseViewModelFragment
import binding.DataBindingConfig
import com.ixvonex.module.me_impl.R
import com.ixvonex.module.me_impl.me_entrance.MeEntranceViewModel
import com.ixvonex.util.lifecycle.AutoClearedValue
import factory.FragmentFactory
import mebinding.MeEntranceBinding
import policy.NavigationHelper

class MeEntranceFragment : BaseViewModelFragment<MeEntranceViewModel>() {

    private var binding : MeEntranceBinding by AutoClearedValue(MeEntranceBinding::class, this, true) { it.unbind() }

    override fun createDataBindingConfig() =
        DataBindingConfig(R.layout.fragment_me_entrance, 146)

    override fun onPageCreate() {
        // The base setup runs first, so getDataBinding() is ready for the cast below.
        super.onPageCreate()

        binding = (getDataBinding() as MeEntranceBinding).apply {
            //代码加载个人中心的账号联动
            childFragmentManager.beginTransaction().also {
                // replace drops any fragment already in accountContainer, so a repeated page
                // creation leaves exactly one account fragment there under the
                // "me_account_entrance" tag.
                it.replace(
                    this.accountContainer.id,
                    FragmentFactory.instance.fragmentClass().newInstance() as Fragment,
                    "me_account_entrance"
                )
            }.commitAllowingStateLoss()

            root.setOnClickListener(Companion::onLoginClick)
        }
    }

    override fun createMainViewModel(): MeEntranceViewModel? {
        return create(MeEntranceViewModel::class.java)
    }

    companion object {

        /**
         * Static so that it can be passed as a method reference; it only uses the clicked view's
         * context to start navigation.
         */
        @JvmStatic
        fun onLoginClick(view: View) {
            NavigationHelper.navigate(view.context)
        }
    }
}
