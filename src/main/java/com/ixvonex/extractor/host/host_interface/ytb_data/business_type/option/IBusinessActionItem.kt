/*
 * Gives each site action a title to show.
 */
package com.ixvonex.extractor.host.host_interface.ytb_data.business_type.option

/** An action the site offers on an entry of a list, such as "not interested". */
interface IBusinessActionItem {
    val title: String
}
