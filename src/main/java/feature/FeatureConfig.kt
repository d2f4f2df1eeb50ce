package feature

/** The app's feature config. */
class FeatureConfig {
    /** How the app shows itself: normally, or over the lock screen. */
    enum class Mode { NORMAL, LOCK_SCREEN }
}
