/*
 * Gives ActionBinding, the one-button feedback row binding, a second name.
 */
package databinding

typealias ButtonBinding = databinding.ActionBinding
