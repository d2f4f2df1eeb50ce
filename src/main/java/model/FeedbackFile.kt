package model

/** A file attached to a feedback, by its path. */
data class FeedbackFile(val path: String)
