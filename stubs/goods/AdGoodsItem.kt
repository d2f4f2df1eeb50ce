// Stand-in for the ad SDK's goods item of a shopping ad (the ad networks are not rebuilt): the values a caller gave it.
package goods

class AdGoodsItem(
    private val price: String?,
    private val originPrice: String? = null,
    private val discount: String? = null,
    private val body: String? = null,
    private val link: String? = null
) {
    fun price(): String? = price
    fun originPrice(): String? = originPrice
    fun discount(): String? = discount
    fun body(): String? = body
    fun link(): String? = link
}
