/*
 * Routes every groupie callback down a ladder of alternative method names, each defaulting to the
 * next, so a row can override any one rung. The binding is made once, when the holder is created,
 * and every bind, unbind and attach hook receives it.
 */
package lifecycleadapter

import android.view.View
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/**
 * A list row whose views are reached through a binding of type [T], made once per view by [createBinding].
 *
 * The rows name each step in one of several ways; each name here falls back on the next one of its step, so a row
 * overrides whichever it likes and the adapter's call still reaches it:
 * layout `getLayout` > `getLayoutId` > `getLayoutRes` > `layoutId`; binding `createBinding` >
 * `onCreateBinding` > `onCreateViewHolder`; bind `bind` > `bindView` > `onBind` > `onBindViewHolder` >
 * `bindItem`; unbind `unbind` > `unbindView` > `onUnbind` > `onUnbindViewHolder`; attach
 * `onViewAttachedToWindow` > `onAttached`; detach `onViewDetachedFromWindow` > `onViewDetached` >
 * `onDetached`; same row `isSameAs` > `isSameItem` > `sameAs`.
 */
abstract class BaseItem<T> : Item<BaseItem.ViewHolder<T>>() {

    /**
     * The property's getter is renamed bindingValue on the JVM because its default name,
     * getBinding, would clash with the getBinding function below.
     */
    class ViewHolder<T>(@get:JvmName("bindingValue") val binding: T, itemView: View) : GroupieViewHolder(itemView) {
        fun binding(): T = binding

        fun getBinding(): T = binding
    }

    override fun getLayoutId(): Int = getLayoutRes()

    open fun getLayoutRes(): Int = layoutId()

    /**
     * The bottom rung throws, so every row must override one of the four layout names.
     */
    open fun layoutId(): Int = throw IllegalStateException("${javaClass.name} names no layout")

    /**
     * Groupie calls this once per new view, so createBinding's result is reused for every later
     * bind of that view.
     */
    override fun createViewHolder(itemView: View) = ViewHolder(createBinding(itemView), itemView)

    open fun createBinding(itemView: View): T = onCreateBinding(itemView)

    open fun onCreateBinding(itemView: View): T = onCreateViewHolder(itemView)

    /**
     * This rung also throws, so a row must override one of the three binding names.
     */
    open fun onCreateViewHolder(itemView: View): T = throw IllegalStateException("${javaClass.name} makes no binding")

    /**
     * A bind without payloads reaches the chain with an empty list, so rows only need to handle
     * the payload form.
     */
    override fun bind(viewHolder: ViewHolder<T>, position: Int) = bind(viewHolder, position, emptyList())

    override fun bind(viewHolder: ViewHolder<T>, position: Int, payloads: List<Any>) =
        bind(viewHolder.binding, position, payloads)

    open fun bind(binding: T, position: Int, payloads: List<Any>) = bindView(binding, position, payloads)

    open fun bindView(binding: T, position: Int, payloads: List<Any>) = onBind(binding, position, payloads)

    open fun onBind(binding: T, position: Int, payloads: List<Any>) = onBindViewHolder(binding, position, payloads)

    open fun onBindViewHolder(binding: T, position: Int, payloads: List<Any>) = bindItem(binding, position, payloads)

    open fun bindItem(binding: T, position: Int, payloads: List<Any>) {}

    override fun unbind(viewHolder: ViewHolder<T>) = unbind(viewHolder.binding)

    open fun unbind(binding: T) = unbindView(binding)

    open fun unbindView(binding: T) = onUnbind(binding)

    open fun onUnbind(binding: T) = onUnbindViewHolder(binding)

    open fun onUnbindViewHolder(binding: T) {}

    override fun onViewAttachedToWindow(viewHolder: ViewHolder<T>) = onAttached(viewHolder)

    open fun onAttached(viewHolder: ViewHolder<T>) {}

    override fun onViewDetachedFromWindow(viewHolder: ViewHolder<T>) = onViewDetached(viewHolder)

    open fun onViewDetached(viewHolder: ViewHolder<T>) = onDetached(viewHolder)

    open fun onDetached(viewHolder: ViewHolder<T>) {}

    override fun isSameAs(other: Item<*>): Boolean = isSameItem(other)

    open fun isSameItem(other: Item<*>): Boolean = sameAs(other)

    /**
     * super is required here: calling isSameAs would go back through isSameItem and sameAs
     * forever. Without any override, groupie's own comparison decides.
     */
    open fun sameAs(item: Item<*>): Boolean = super.isSameAs(item)
}
