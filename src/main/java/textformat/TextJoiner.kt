/*
 * Skips empty parts, so join("3 min", "", "1K views") gives "3 min • 1K views".
 */
package textformat

/** Joins the parts of a meta line with a dot between them. */
object TextJoiner {
    fun join(vararg parts: String): String = parts.filter { it.isNotEmpty() }.joinToString(" • ")
}
