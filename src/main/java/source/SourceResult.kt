/*
 * Lets code use detail.DetailResult<T> under the name source.SourceResult<T>.
 */
package source

typealias SourceResult<T> = detail.DetailResult<T>
