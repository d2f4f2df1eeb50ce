/*
 * Wires a TextView to two LiveData sources and a tap listener. Both sources are observed with the
 * given owner, so updates stop when that owner is destroyed.
 */
package comments.item

import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

/** Binds the "add a reply" box: it shows [textData] with the icon [iconResData], and a tap asks [listener]. */
class CommentReplyBinder(
    private val listener: Listener,
    private val textData: MutableLiveData<String>,
    private val iconResData: MutableLiveData<Int>
) {
    fun bind(view: TextView, owner: LifecycleOwner) {
        textData.observe(owner) { view.text = it }
        // The icon goes on the start side, and the other three sides get none.
        iconResData.observe(owner) { view.setCompoundDrawablesRelativeWithIntrinsicBounds(it, 0, 0, 0) }
        view.setOnClickListener { listener.onAddReply() }
    }

    interface Listener {
        fun onAddReply()
    }
}
