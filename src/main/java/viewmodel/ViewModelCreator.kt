/*
 * Returns a fragment-scoped ViewModel, so repeated calls for one fragment and one class return the
 * same instance.
 */
package viewmodel

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

object ViewModelCreator {
    fun <T : ViewModel> create(fragment: Fragment, type: Class<T>): T = ViewModelProvider(fragment).get(type)
}
