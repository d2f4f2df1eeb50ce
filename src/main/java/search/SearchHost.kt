package search

/** Marks the page that hosts this part of the app. */
interface SearchHost
