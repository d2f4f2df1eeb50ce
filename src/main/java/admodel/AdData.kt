/*
 * Lets code use the native ad type under the name AdData.
 */
package admodel

typealias AdData = nativead.NativeAd
