// Stand-in for the data-binding runtime's ViewStubProxy: holds a ViewStub until it is inflated, then the inflated view.
package androidx.databinding

import android.view.View
import android.view.ViewStub

class ViewStubProxy(stub: ViewStub) {
    var viewStub: ViewStub? = stub
        private set
    var root: View? = null
        private set

    init {
        // Unlike the library's proxy, this binds nothing to the inflated view.
        stub.setOnInflateListener { _, inflated ->
            root = inflated
            viewStub = null
        }
    }
}
