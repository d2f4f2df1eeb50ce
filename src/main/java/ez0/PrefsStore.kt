package ez0

/** The app preferences. */
typealias PrefsStore = prefs.Prefs
