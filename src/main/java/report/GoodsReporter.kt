/*
 * Logs a goods impression with the goods id; a null platform is sent as an empty string.
 */
package report

import analytics.EventLogger
import model.Goods

object GoodsReporter {
    /** Reports goods shown: the analytics event "goods_show". */
    fun reportShow(goods: Goods) = EventLogger.log("goods_show", "id" to goods.id, "platform" to (goods.platform() ?: ""))
}
