/*
 * All three checks agree: they are true for MUSIC and BACKGROUND and false only for NONE.
 */
package music

/** The music-mode entrance a row offers: none, the music player, or background play. */
enum class MusicIcon {
    NONE,
    MUSIC,
    BACKGROUND;

    /**
     * The JvmName avoids a clash, because the property's getter would otherwise be isEnabled() on
     * the JVM, the same signature as the function below.
     */
    @get:JvmName("enabled")
    val isEnabled: Boolean
        get() = this != NONE

    fun isEnabled(): Boolean = isEnabled

    fun hasIcon(): Boolean = isEnabled
}
