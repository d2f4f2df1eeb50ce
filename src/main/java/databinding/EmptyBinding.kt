/*
 * Another name for SimpleBinding, the binding that holds only its root.
 */
package databinding

typealias EmptyBinding = databinding.SimpleBinding
