/*
 * A local name for groupie's Group, any set of rows an adapter shows.
 */
package groupadapter

typealias ItemGroup = com.xwray.groupie.Group
