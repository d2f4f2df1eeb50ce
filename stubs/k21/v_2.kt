// Stands in for the app's obfuscated copy of the Koin DI container's global context: holds the one container.
package k21

import i21.va_2

class v_2 private constructor() {
    private val container = va_2()

    fun tv(): va_2 = container

    companion object {
        val va = v_2()
    }
}
