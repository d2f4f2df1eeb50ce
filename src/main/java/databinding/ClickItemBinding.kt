/*
 * Gives SimpleBinding, which holds only its root, a second name.
 */
package databinding

typealias ClickItemBinding = databinding.SimpleBinding
