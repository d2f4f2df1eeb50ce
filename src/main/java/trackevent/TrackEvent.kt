/*
 * Enum whose key is the text sent as the event name.
 */
package trackevent

/** The feedback page's tracked events, each with its event name. */
enum class TrackEvent(val key: String) {
    EntityClick("feedback_entity_click")
}
