/*
 * StateStoreImpl forwards every StateStore call to an implementation fetched from the global Koin
 * context's root scope, and DEFAULT exposes one shared StateStoreImpl. The delegate is fetched
 * when an instance is built, so Koin must already be started and bind StateStore before the
 * companion's instance is first touched.
 */
package statestore

import kotlin.jvm.internal.Reflection
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.KoinContext
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow

interface StateStore {

    fun handleInput(key: String):Boolean

    fun getState(): MutableStateFlow<HandledKeys>

    class StateStoreImpl: StateStore
    {

        // Implementation resolved from the dependency container's root scope
        @OptIn(KoinInternalApi::class)
        private val delegate: StateStore = koinOf(defaultContext()).scopeRegistry.rootScope.get(
            toKClass(StateStore::class.java),null,null
        )

        // Forwards the input and always reports it as handled
        override fun handleInput(key: String): Boolean{

            forwardInput(delegate,key)
            return true

        }


        override fun getState(): MutableStateFlow<HandledKeys> {
            // Returns whatever flow the delegate gives out, unwrapped.
            return getStateFlow(delegate)

        }

        companion object {

            /**
             * Built when the companion initializes, which is also when the delegate lookup runs.
             */
            val instance = StateStoreImpl()

            private fun koinOf(context: KoinContext): Koin {
                return context.get()
            }

            private fun defaultContext(): KoinContext {
                return GlobalContext
            }

            /**
             * Koin's lookup takes a KClass, so the Java class is converted here.
             */
            private fun toKClass(clazz: Class<*>): KClass<*> {
                return Reflection.getOrCreateKotlinClass(clazz)
            }

            private fun forwardInput(store: StateStore, key: String): Boolean {
                return store.handleInput(key)
            }
            private fun getStateFlow(store: StateStore): MutableStateFlow<HandledKeys>{
                return store.getState()
            }
        }



    }

    companion object{

        /**
         * Same object as StateStoreImpl.instance.
         */
        val DEFAULT = StateStoreImpl.instance


    }

}
