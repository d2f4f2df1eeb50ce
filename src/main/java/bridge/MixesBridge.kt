/*
 * Extends mixes.MixesBridge with the row's ItemType and its MixesBean.
 */
package bridge

import bean.MixesBean
import itemtype.ItemType

/** A mix row: its style and the mix it shows. */
interface MixesBridge : mixes.MixesBridge {
    val type: ItemType

    fun getMixBean(): MixesBean
}
