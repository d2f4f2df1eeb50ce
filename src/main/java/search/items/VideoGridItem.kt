package search.items

/** The search results' videos, as one two-column grid row. */
typealias VideoGridItem = ResultsGrid
