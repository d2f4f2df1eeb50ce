package counts

/** Reads the counts that the site writes ("12", "1,204"). */
object CountParser {
    /** The number [text] writes, or null when it is not a plain number (empty, "1.2K", …). */
    fun parse(text: String): Long? = text.trim().replace(",", "").toLongOrNull()
}
