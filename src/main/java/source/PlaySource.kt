/*
 * Lets code use detail.DetailRequest under the name source.PlaySource.
 */
package source

typealias PlaySource = detail.DetailRequest
