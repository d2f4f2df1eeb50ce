/*
 * A row implementing this gives the load type it reports under.
 */
package report

/** A list row that reports under a load type (what kind of loading row it is). */
interface ReportItem {
    val loadType: String
}
