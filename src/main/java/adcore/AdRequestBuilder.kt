/*
 * Collects load extras fluently, each setExtras replacing the last, then builds the request.
 */
package adcore

import adload.AdRequest

/** Builds the request of an ad load. */
class AdRequestBuilder {
    private var extras: Map<String, String> = emptyMap()

    fun setExtras(extras: Map<String, String>): AdRequestBuilder = apply { this.extras = extras }

    fun build() = AdRequest(extras)
}
