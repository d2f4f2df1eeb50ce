package com.ixvonex.page.list_business_interface.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/** The container of a pager's list; it is enabled (may be pulled to refresh) only while the toolbar shows. */
class PagerSwipeRefreshLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs)
