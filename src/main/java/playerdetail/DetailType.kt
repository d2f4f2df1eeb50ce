package playerdetail

/** What the player panel is opened with. */
open class DetailType
