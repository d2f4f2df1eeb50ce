package statestore

/** The state of a [StateStore]: the keys it was handed, in order, each once. */
data class HandledKeys(val keys: Set<String> = emptySet())
