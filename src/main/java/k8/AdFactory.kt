package k8

/** What an ad platform's proxyer makes to load that platform's ads. */
interface AdFactory
