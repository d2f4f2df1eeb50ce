/*
 * Returns itself as provider; each restrictions() call builds a new object that reads the config
 * on every check.
 */
package flags

import config.RemoteConfig

object FlagProvider {
    val provider get() = this

    /** The video restriction of the remote config ("video_restricted", 1 on, off by default). */
    class Restrictions {
        fun isRestricted() = RemoteConfig.int("video_restricted", 0) == 1
    }

    fun restrictions() = Restrictions()
}
