package com.ixvonex.module.me_impl.me_entrance

import androidx.lifecycle.ViewModel

/** The me page's view model; the page's parts keep their own state. */
class MeEntranceViewModel : ViewModel()
