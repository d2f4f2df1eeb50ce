/*
 * Writes a TitleBean's title, description and end-button text into the list title row, and hides
 * the description and the button when their text is empty.
 */
package databinding

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.databinding.ViewDataBinding
import bean.TitleBean
import com.ixvonex.page.list_business_impl.R

/** Binding of item_list_title: variables titleBean and position; the description and end button show when set. */
class TitleBinding private constructor(root: View) : ViewDataBinding(root) {
    val titleLayout: View = root.findViewById(R.id.title_layout)
    val title: TextView = root.findViewById(R.id.title)
    val titleIcon: ImageView = root.findViewById(R.id.title_icon)
    val titleDesc: TextView = root.findViewById(R.id.title_desc)
    val endButton: TextView = root.findViewById(R.id.end_button)
    private var position = 0

    fun setPosition(position: Int) { this.position = position }

    fun setTitleBean(bean: TitleBean?) {
        title.text = bean?.title
        titleDesc.text = bean?.desc
        // Null and empty text both hide the view; a null bean hides the description and the end
        // button, since its desc and endText read as null.
        titleDesc.isVisible = !bean?.desc.isNullOrEmpty()
        endButton.text = bean?.endText
        endButton.isVisible = !bean?.endText.isNullOrEmpty()
    }

    companion object {
        @JvmStatic
        fun bind(view: View) = TitleBinding(view)
    }
}
