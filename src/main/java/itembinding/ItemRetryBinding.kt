/*
 * Finds the retry row's three text views once when bound, then sets their texts from string
 * resources.
 */
package itembinding

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.databinding.ViewDataBinding
import com.ixvonex.page.list_business_impl.R

/** Binding of item_retry: a message, a retry button and an underlined help link, each text given as a resource. */
class ItemRetryBinding private constructor(root: View) : ViewDataBinding(root) {
    /**
     * Looked up in the constructor; a missing id makes bind throw, because the property is
     * declared non-null.
     */
    val message: TextView = root.findViewById(R.id.message)
    val retryButton: TextView = root.findViewById(R.id.retry_button)
    val helpText: TextView = root.findViewById(R.id.help_text)

    fun setMessageRes(@StringRes res: Int) = message.setText(res)
    fun setButtonRes(@StringRes res: Int) = retryButton.setText(res)
    fun setLinkRes(@StringRes res: Int) = helpText.setText(res)

    companion object {
        // Binds an inflated item_retry view, and each call makes a new binding.
        @JvmStatic
        fun bind(view: View) = ItemRetryBinding(view)
    }
}
