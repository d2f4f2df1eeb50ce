package detailtype

/** What a video detail page shows. */
enum class DetailType { SIMPLE, VIDEO }
