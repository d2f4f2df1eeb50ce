// Stand-in for the data-binding runtime's observable values (databinding-runtime is not served; Observable comes
// from databinding-common): a value that tells its callbacks when it is set to something else.
package androidx.databinding

abstract class BaseObservable : Observable {
    private val callbacks = mutableListOf<Observable.OnPropertyChangedCallback>()

    override fun addOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks += callback
    }

    override fun removeOnPropertyChangedCallback(callback: Observable.OnPropertyChangedCallback) {
        callbacks -= callback
    }

    fun notifyChange() = callbacks.toList().forEach { it.onPropertyChanged(this, 0) }
}

open class ObservableField<T>(private var value: T? = null) : BaseObservable() {
    fun get(): T? = value

    fun set(value: T?) {
        // Compares with equals, so setting an equal but distinct object tells no callback; the
        // library's ObservableField compares references and notifies then.
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}

open class ObservableBoolean(private var value: Boolean = false) : BaseObservable() {
    fun get() = value

    fun set(value: Boolean) {
        if (value != this.value) {
            this.value = value
            notifyChange()
        }
    }
}
