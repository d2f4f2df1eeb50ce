package app.ad.proxy

/** The common proxy: what the app shows on its own behalf. */
interface CommonProxy {
    /** The string resource of the hint shown on the first back press. */
    fun getExitHint(): Int
}
