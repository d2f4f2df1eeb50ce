/*
 * Wraps the loading row's existing root through bind; it finds no child views and writes no data.
 */
package databinding

import android.view.View
import androidx.databinding.ViewDataBinding

/** Binding of the row shown while the user's info loads (layout gc). */
class UserLoadItemBinding private constructor(root: View) : ViewDataBinding(root) {
    companion object {
        @JvmStatic
        fun bind(view: View) = UserLoadItemBinding(view)
    }
}
