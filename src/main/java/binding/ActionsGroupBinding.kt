/*
 * Inflates actions_group with no parent and looks up every view once in the constructor. The
 * avatar and button are searched inside the subscribe view, not the whole root. A missing id makes
 * construction throw when the null is stored in a non-null property.
 */
package binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ixvonex.module.shorts_impl.R

/** Binding of actions_group: the subscribe row (avatar and button), the description and the functions row. */
class ActionsGroupBinding private constructor(val root: View) {
    val subscribe: View = root.findViewById(R.id.subscribe)
    val channelAvatar: View = subscribe.findViewById(R.id.ch)
    val subscribeButton: View = subscribe.findViewById(R.id.w2)
    val descBinding = DescBinding(root.findViewById(R.id.desc))
    val llFunctions: ViewGroup = root.findViewById(R.id.ll_functions)

    /** The included description layout. */
    class DescBinding(val root: View)

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) = ActionsGroupBinding(inflater.inflate(R.layout.actions_group, null))
    }
}
