// Stand-in for the data-binding runtime's mapper: the app's androidx.databinding.DataBinderMapperImpl (written in
// place of the generated one) gives the binding class of each layout.
package androidx.databinding

import android.view.View

interface DataBinderMapper {
    /** The binding for [view] inflated from [layoutId], or null when the layout has no binding class. */
    fun getDataBinder(view: View, layoutId: Int): ViewDataBinding?
}
