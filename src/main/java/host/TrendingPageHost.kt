/*
 * A page reports which home section it shows, and Trending is the only one.
 */
package host

/** The sections of the home page. */
enum class TrendingSection { Trending }

/** The page that shows a home section. */
interface TrendingPageHost {
    fun pageSection(): TrendingSection
}
