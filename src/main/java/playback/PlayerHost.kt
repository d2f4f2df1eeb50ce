/*
 * Names the host a session plays for; as a data class, two hosts with the same name are equal.
 */
package playback

/** The page or part of the app that plays; one session plays for one host at a time. */
data class PlayerHost(val name: String) {
    companion object {
        val MAIN = PlayerHost("main")
    }
}
