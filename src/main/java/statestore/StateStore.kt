package statestore

import kotlin.jvm.internal.Reflection
import org.koin.core.Koin
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.KoinContext
import kotlin.reflect.KClass
import kotlinx.coroutines.flow.MutableStateFlow

interface StateStore {

    fun handleInput(resourceKeys: String):Boolean

    fun getState(): MutableStateFlow<ResourceKeys>

    class StateStoreImpl: StateStore
    {

        // Implementation resolved from the dependency container's root scope
        @OptIn(KoinInternalApi::class)
        private val delegate: StateStore = extractMeta(defaultSpec()).scopeRegistry.rootScope.get(
            toKClass(StateStore::class.java),null,null
        ) as StateStore

        // Forwards the input and always reports it as handled
        override fun handleInput(resourceKeys: String): Boolean{

            // The delegate's own return value is dropped.
            invokeSend(delegate,resourceKeys)
            return true

        }


        override fun getState(): MutableStateFlow<ResourceKeys> {
            return getStateFlow(delegate)

        }

        companion object {

            /**
             * Built when the companion initialises, so the delegate is resolved at that point.
             * DEFAULT refers to this same object.
             */
            val instance = StateStoreImpl()

            private fun extractMeta(obj: Any): Koin {
                return (obj as KoinContext).get()
            }

            private fun defaultSpec(): KoinContext {
                return GlobalContext
            }

            private fun toKClass(clazz: Class<*>): KClass<*> {
                // Converts the Java class into the KClass that the container lookup takes.
                return Reflection.getOrCreateKotlinClass(clazz)
            }

            private fun invokeSend(obj: Any, resourceKeys: Any): Boolean {
                // Throws ClassCastException if the resolved object is not a StateStore.
                return (obj as StateStore).handleInput(resourceKeys as String)
            }
            private fun getStateFlow(obj:Any): MutableStateFlow<ResourceKeys>{
                return (obj as StateStore).getState()
            }
        }



    }

    companion object{

        val DEFAULT = StateStoreImpl.instance


    }

}
