package nw0

/** Where a detail request stands. */
enum class DetailFetchState { LOADING, LOADED, FAILED }
