/*
 * viewType maps the goods type to its number: PRODUCT, the default, gives 0 and CAMPAIGN gives 1.
 * platform stays a plain string and may be null.
 */
package model

/** A shop's goods item shown in a goods ad: title, prices, its shop platform and the card type it takes. */
class Goods(
    val id: String,
    val title: String,
    val price: String,
    val originPrice: String? = null,
    private val platform: String? = null,
    private val type: GoodsType = GoodsType.PRODUCT
) {
    fun platform(): String? = platform
    fun viewType(): Int = type.type
}

enum class GoodsType(val type: Int) { PRODUCT(0), CAMPAIGN(1) }

/** The shops goods come from, by key. */
enum class Platform(private val key: String) {
    LAZADA("lazada"), SHOPEE("shopee");

    fun key(): String = key
}
