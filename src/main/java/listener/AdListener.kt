/*
 * Every callback receives the ad it concerns, so one listener can follow several ads.
 */
package listener

/** What the user chose on an ad view: [onInteraction] (true by the interact button, false when the countdown ran out), accept or reject. */
interface AdListener<T> {
    fun onInteraction(ad: T, accepted: Boolean)
    fun onAccept(ad: T)
    fun onReject(ad: T)
}
