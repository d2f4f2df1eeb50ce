/*
 * Keeps the ordered links between placements in memory; both methods lock the registry.
 */
package adstate

/** Placements that stand in for one another: an ad loaded for a linked placement serves the primary one. */
object PlacementRegistry {
    private val links = LinkedHashMap<String, MutableList<String>>()

    @Synchronized
    fun link(primary: String, other: String) {
        val list = links.getOrPut(primary) { mutableListOf() }
        // Repeats are ignored and order is kept: linking b, b, then c to a makes placements("a")
        // give [a, b, c].
        if (other !in list) list.add(other)
    }

    /** [primary] followed by the placements linked to it. */
    @Synchronized
    fun placements(primary: String): List<String> = listOf(primary) + links[primary].orEmpty()
}
