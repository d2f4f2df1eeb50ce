/*
 * vm is set only through setVariable, which accepts variable id 146 and reports every other id as
 * not handled.
 */
package mebinding

import android.view.View
import android.widget.FrameLayout
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.me_impl.R
import com.ixvonex.module.me_impl.me_entrance.MeEntranceViewModel

/** Binding of fragment_me_entrance: the container of the account entrance; variable vm (146). */
class MeEntranceBinding private constructor(root: View) : ViewDataBinding(root) {
    val accountContainer: FrameLayout = root.findViewById(R.id.accountContainer)
    var vm: MeEntranceViewModel? = null
        private set

    override fun setVariable(variableId: Int, value: Any?): Boolean {
        if (variableId != 146) return false
        // A value of another type fails the cast with ClassCastException; null clears vm.
        vm = value as MeEntranceViewModel?
        return true
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = MeEntranceBinding(view)
    }
}
