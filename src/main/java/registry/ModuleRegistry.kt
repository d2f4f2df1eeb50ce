/*
 * Registers each module once; registering the same module again has no effect.
 */
package registry

/** The app's modules, as each registers itself. */
object ModuleRegistry {
    val modules = mutableListOf<Any>()

    fun register(module: Any) {
        if (module !in modules) modules += module
    }
}
