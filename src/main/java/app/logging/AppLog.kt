/*
 * Local alias for logging.Logger; both names denote one type.
 */
package app.logging

typealias AppLog = logging.Logger
