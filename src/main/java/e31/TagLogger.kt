/*
 * A second name for logging.Logger; both denote the same type.
 */
package e31

typealias TagLogger = logging.Logger
