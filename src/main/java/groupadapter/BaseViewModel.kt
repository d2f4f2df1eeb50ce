/*
 * Gives groupie's Section a local name, so grouped rows can be built without naming groupie.
 */
package groupadapter

typealias BaseViewModel = com.xwray.groupie.Section
