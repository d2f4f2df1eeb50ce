/*
 * Local alias for nativead.NativeAd; both names denote one type.
 */
package app.adcore

typealias AdModel = nativead.NativeAd
