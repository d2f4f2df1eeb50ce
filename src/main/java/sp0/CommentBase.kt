package sp0

/** A comment shown under a video. */
interface CommentBase
