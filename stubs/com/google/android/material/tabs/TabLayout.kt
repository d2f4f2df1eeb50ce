// Stand-in for material's TabLayout (not used from Maven: its R clashes with the app's own material R): a row of
// text tabs, one selected at a time; taps select, and listeners hear selected, unselected and reselected.
package com.google.android.material.tabs

import android.content.Context
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.Gravity
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView

class TabLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    HorizontalScrollView(context, attrs) {

    interface OnTabSelectedListener {
        fun onTabSelected(tab: Tab?)
        fun onTabUnselected(tab: Tab?)
        fun onTabReselected(tab: Tab?)
    }

    class Tab internal constructor(val parent: TabLayout, val view: TextView) {
        var position = -1
            internal set
        val text: CharSequence get() = view.text

        /** Sets the title. */
        fun setText(text: CharSequence?): Tab = apply { view.text = text }

        fun isSelected() = parent.selected === this
    }

    private val strip = LinearLayout(context).also { addView(it) }
    private val tabs = mutableListOf<Tab>()
    private val listeners = mutableListOf<OnTabSelectedListener>()
    private var selected: Tab? = null

    /** Adds a selection listener. */
    fun addOnTabSelectedListener(listener: OnTabSelectedListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun getTabCount() = tabs.size

    /** The tab at [index], or null. */
    fun getTabAt(index: Int): Tab? = tabs.getOrNull(index)

    fun getSelectedTabPosition() = selected?.position ?: -1

    fun newTab(): Tab = Tab(this, TextView(context).apply {
        gravity = Gravity.CENTER
        setPadding(32, 16, 32, 16)
    })

    fun addTab(tab: Tab) {
        tab.position = tabs.size
        tabs.add(tab)
        strip.addView(tab.view)
        tab.view.setOnClickListener { selectTab(tab) }
        // Marks the first tab without telling listeners; the library selects it through selectTab,
        // so its listeners hear onTabSelected.
        if (selected == null) mark(tab)
    }

    fun removeAllTabs() {
        tabs.clear()
        strip.removeAllViews()
        selected = null
    }

    /** Selects [tab] and tells the listeners. */
    fun selectTab(tab: Tab?) {
        val old = selected
        if (old === tab) {
            listeners.toList().forEach { it.onTabReselected(tab) }
            return
        }
        // The new tab is marked before onTabUnselected runs, so those listeners already see it
        // selected; the library sets it only after.
        mark(tab)
        if (old != null) listeners.toList().forEach { it.onTabUnselected(old) }
        if (tab != null) listeners.toList().forEach { it.onTabSelected(tab) }
    }

    /** Marks [tab] selected without telling the listeners (a pager that follows its tabs). */
    internal fun mark(tab: Tab?) {
        selected?.view?.apply { isSelected = false; setTypeface(null, Typeface.NORMAL) }
        selected = tab
        tab?.view?.apply { isSelected = true; setTypeface(null, Typeface.BOLD) }
    }
}
