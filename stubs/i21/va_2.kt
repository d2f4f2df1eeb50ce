// Stands in for the app's obfuscated copy of the Koin DI container: a scope registry whose root scope holds one
// instance per declared class, as the Application registers them.
package i21

import java.util.concurrent.ConcurrentHashMap
import kotlin.reflect.KClass

class va_2 {
    private val registry = ScopeRegistry()

    fun y() = registry

    class ScopeRegistry {
        private val root = Scope()

        fun v() = root
    }

    class Scope {
        private val instances = ConcurrentHashMap<KClass<*>, Any>()

        fun declare(clazz: KClass<*>, instance: Any) {
            instances[clazz] = instance
        }

        fun tv(clazz: KClass<*>, qualifier: Any?, parameters: Any?): Any =
            instances[clazz] ?: throw IllegalStateException("No definition for $clazz")
    }
}
