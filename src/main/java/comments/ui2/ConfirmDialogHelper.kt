/*
 * Builds a cancelable confirmation dialog for the fragment's activity whose positive button runs
 * the given action. Both button labels are colored through a ForegroundColorSpan. The positive
 * label takes a color resource resolved against the activity theme, and the negative label takes a
 * theme attribute.
 */
package comments.ui2

import android.app.AlertDialog
import android.content.Context
import android.content.res.Resources
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import androidx.annotation.StringRes
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import com.ixvonex.module.comments_impl.R
import dialog.DialogThemes
import theme.ThemeColors

class ConfirmDialogHelper(val fragment: Fragment) {
    /**
     * requireContext throws if the fragment is not attached, so styledNegativeText must only run
     * while it is.
     */
    val context: Context
        get() = fragment.requireContext()

    val theme: Resources.Theme? get() = fragment.activity?.theme
    val resources: Resources get() = fragment.resources
    fun showConfirmDialog(action: () -> Unit): AlertDialog {
        val context = fragment.requireActivity()
        // The negative button has no listener, so clicking it only dismisses the dialog.
        return AlertDialog.Builder(context, DialogThemes.themeFor(context)).setMessage(R.string.gc)
            .setCancelable(true).setPositiveButton(styledPositiveText(R.string.my)) { _, _ -> action.invoke() }
            .setNegativeButton(styledNegativeText(R.string.y), null).show()
    }

    fun styledPositiveText(@StringRes resId: Int): CharSequence {
        val result = SpannableStringBuilder()
        val foregroundColor = ResourcesCompat.getColor(resources, R.color.v, theme)
        val warningColorSpan = ForegroundColorSpan(foregroundColor)

        // Arguments are evaluated left to right: the start is read as 0 before append and the end
        // after it, so the span covers the whole label.
        result.setSpan(
            warningColorSpan, result.length, result.append(resources.getString(resId)).length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return SpannedString(result)
    }

    fun styledNegativeText(@StringRes resId: Int): CharSequence {
        val foregroundColor = ThemeColors.resolveAttrColor(context, R.attr.b)
        val result = SpannableStringBuilder()
        val warningColorSpan = ForegroundColorSpan(foregroundColor)

        result.setSpan(
            warningColorSpan, result.length, result.append(resources.getString(resId)).length,
            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
        )
        return SpannedString(result)
    }

}
