/*
 * Writes the signed-in user's name and email straight into their texts; the avatar setter only
 * stores its address in a private field.
 */
package databinding

import android.view.View
import android.widget.TextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.account_impl.R

/** Binding of the signed-in user's row (layout nq): the name and email texts; the avatar's address is kept. */
class UserInfoItemBinding private constructor(root: View) : ViewDataBinding(root) {
    val name: TextView = root.findViewById(R.id.name)
    val email: TextView = root.findViewById(R.id.email)
    private var avatar: String? = null

    /**
     * Makes the user_info group the only visible child of its parent in the shared layout.
     */
    init { showOnly(root.findViewById(R.id.user_info)) }

    fun setAvatar(value: String?) {
        avatar = value
    }

    fun setName(value: String?) {
        name.text = value
    }

    fun setEmail(value: String?) {
        email.text = value
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = UserInfoItemBinding(view)
    }
}
