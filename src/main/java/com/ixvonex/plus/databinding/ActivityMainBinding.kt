/*
 * Data binding for the main activity's layout. It looks up the toolbar and the container that
 * ThemeBinding's content wraps, and it holds the two layout variables, which only setVariable can
 * assign, each keyed by its numeric id.
 */
package com.ixvonex.plus.databinding

import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.FragmentManager
import com.ixvonex.plus.R
import com.ixvonex.plus.main.MainViewModel
import themebinding.ThemeBinding

/** Binding of activity_main: the toolbar and the content container; variables vm (146) and fragmentManager (42). */
class ActivityMainBinding private constructor(root: View) : ViewDataBinding(root), ThemeBinding {
    val toolbar: Toolbar = root.findViewById(R.id.toolbar)
    override val contentLayout = ThemeBinding.Content(root.findViewById(R.id.container))
    var vm: MainViewModel? = null
        private set
    var fragmentManager: FragmentManager? = null
        private set

    /**
     * Returns false for any other id, which tells the caller that this layout has no such
     * variable; a value of the wrong type fails the cast.
     */
    override fun setVariable(variableId: Int, value: Any?): Boolean {
        when (variableId) {
            146 -> vm = value as MainViewModel?
            42 -> fragmentManager = value as FragmentManager?
            else -> return false
        }
        return true
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = ActivityMainBinding(view)
    }
}
