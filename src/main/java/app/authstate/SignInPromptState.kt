/*
 * @Volatile lets every thread see the flag; release() only clears it.
 */
package app.authstate

/** Whether a sign-in prompt is in progress: set when a login request shows it, cleared when it closes. */
object SignInPromptState {
    @Volatile
    var inProgress = false

    fun release() {
        inProgress = false
    }
}
