/*
 * One shared value, DISPLAY_AVATAR_OPTIONS, exposed to Java as a static field.
 */
package avatar

/** How an image is shown: avatars are cropped to a circle. */
data class AvatarOptions(val circle: Boolean) {
    companion object {
        @JvmField
        val DISPLAY_AVATAR_OPTIONS = AvatarOptions(circle = true)
    }
}
