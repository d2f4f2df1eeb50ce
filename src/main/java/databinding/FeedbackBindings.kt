/*
 * Wraps the feedback rows' inflated layouts. Several of these layouts are shared with other
 * modules, so most constructors call showOnly to make this row's own group the only visible child
 * of its parent. Data goes in through setters that write straight to views: a category's display
 * label, an entry's icon, a file name, and text with a selected state. ActionBinding and
 * TextBinding only expose views.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.ViewDataBinding
import com.ixvonex.module.feedback.R
import entity.FeedbackEntity
import model.FeedbackCategory
import optiontext.toDisplayText

// Bindings of the feedback rows' layouts (i6, x, q, uo, vg, t0, nq, af).

/** A row with one button; also ButtonBinding. */
class ActionBinding private constructor(root: View) : ViewDataBinding(root) {
    val button: View = root.findViewById(R.id.button)

    /**
     * Runs after the button field is found, because initialisers and init blocks run in
     * declaration order; the button's parent must be a ViewGroup.
     */
    init { showOnly(button) }

    companion object { @JvmStatic fun bind(view: View) = ActionBinding(view) }
}

class CategoryBinding private constructor(root: View) : ViewDataBinding(root) {
    private val title: TextView = root.findViewById(R.id.title)

    /** The category, whose label is the title. */
    var item: FeedbackCategory? = null
        set(value) {
            field = value
            // A null category sets null text, which clears the title.
            title.text = value?.toDisplayText(root.context)
        }

    companion object { @JvmStatic fun bind(view: View) = CategoryBinding(view) }
}

class EntryBinding private constructor(root: View) : ViewDataBinding(root) {
    val thumbnail: ImageView = root.findViewById(R.id.thumbnail)
    val title: TextView = root.findViewById(R.id.title)

    init { showOnly(root.findViewById(R.id.entry_row)) }

    /** The entry, whose icon is the thumbnail. */
    var item: FeedbackEntity? = null
        set(value) {
            field = value
            // A null or 0 icon skips the call and leaves the thumbnail's current image, since 0 is
            // not a resource id.
            value?.icon?.takeIf { it != 0 }?.let { thumbnail.setImageResource(it) }
        }

    companion object { @JvmStatic fun bind(view: View) = EntryBinding(view) }
}

class FileBinding private constructor(root: View) : ViewDataBinding(root) {
    private val name: TextView = root.findViewById(R.id.file_name)
    val button: View = root.findViewById(R.id.button)

    init { showOnly(root.findViewById(R.id.file_row)) }

    var fileName: String? = null
        set(value) {
            field = value
            name.text = value
        }

    companion object { @JvmStatic fun bind(view: View) = FileBinding(view) }
}

class SelectableBinding private constructor(root: View) : ViewDataBinding(root) {
    val textView: AppCompatTextView = root.findViewById(R.id.text_view)

    init { showOnly(textView) }

    var content: String? = null
        set(value) {
            field = value
            textView.text = value
        }

    /** Shown as the row's selected state. */
    var selected = false
        set(value) {
            field = value
            // Setting the root's selected state lets any state-list drawables that react to it
            // change.
            root.isSelected = value
        }

    companion object { @JvmStatic fun bind(view: View) = SelectableBinding(view) }
}

class TextBinding private constructor(root: View) : ViewDataBinding(root) {
    val textView: TextView = root.findViewById(R.id.text_view)

    init { showOnly(textView) }

    companion object { @JvmStatic fun bind(view: View) = TextBinding(view) }
}
