/*
 * Lets code use groupie's Section under the name BaseViewModel.
 */
package adapter

typealias BaseViewModel = com.xwray.groupie.Section
