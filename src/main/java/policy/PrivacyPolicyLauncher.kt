/*
 * Opens VOPWActivity with its key_url extra set either to the privacy policy address or to an
 * empty string. A null context does nothing.
 */
package policy

import android.content.Context
import android.content.Intent
import com.ixvonex.module.me_impl.policy.VOPWActivity

class PrivacyPolicyLauncher {
    /**
     * The toggle is read on the first access of isEnabled and cached after that.
     */
    private val enabledLazy = lazy { FeaturesToggleHelper.PP.isEnabled }
    val isEnabled by enabledLazy
    fun dismissPolicy(context: Context?) {
    }

    fun openEmptyPolicy(context: Context?) {
        context?.let {
            it.startActivity(
                    Intent(it, VOPWActivity::class.java).putExtra("key_url", "")
            )
        }
    }

    fun openPrivacyPolicy(context: Context?) {
        context?.let {
            it.startActivity(
                    Intent(it, VOPWActivity::class.java).putExtra(
                            "key_url", "https://privacy.example/policy"
                    )
            )
        }
    }

}
