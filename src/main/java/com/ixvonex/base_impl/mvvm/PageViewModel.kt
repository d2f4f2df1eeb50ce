package com.ixvonex.base_impl.mvvm

import androidx.lifecycle.ViewModel

/** The view model of a page dialog. */
open class PageViewModel : ViewModel()
