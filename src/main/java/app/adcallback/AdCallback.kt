/*
 * Alias that lets this package refer to listener.AdListener locally.
 */
package app.adcallback

typealias AdCallback<T> = listener.AdListener<T>
