/*
 * Returns mutable LiveData, so the page and the model can both set it.
 */
package app.option

import androidx.lifecycle.MutableLiveData

/** The model of an option popup: set true when a tap lands outside the popup. */
interface OptionPageModel {
    fun outsideClicked(): MutableLiveData<Boolean>
}
