package statestore

/** The state of a [StateStore]: the resource keys it was handed, in order, each once. */
data class ResourceKeys(val keys: Set<String> = emptySet())
