/*
 * Any list row type may implement this to carry its failure reason.
 */
package erroritem

/** A row shown in place of a list that failed; [reason] names the failure. */
interface ErrorItem {
    val reason: String
}
