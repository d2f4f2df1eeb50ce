// Stand-in for Material's BottomSheetBehavior (the served library's R clashes with the app's own material R): the sheet states.
package com.google.android.material.bottomsheet

object BottomSheetBehavior {
    const val STATE_EXPANDED = 3
    const val STATE_COLLAPSED = 4
    const val STATE_HIDDEN = 5
}
