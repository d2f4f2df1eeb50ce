/*
 * Lets feed code use the native ad type under the name FeedAd.
 */
package admodel

typealias FeedAd = nativead.NativeAd
