/*
 * Shows a dialog-based popup anchored to another view. optionShow stores the anchor's size and
 * on-screen position in the fragment arguments through the Bundle extension properties, then shows
 * the dialog. When the dialog starts, its window is stretched to full screen with no padding. The
 * content then wraps its size and is placed by the subclass's gravity and margins. A full-screen
 * blank view placed beneath the content reports outside taps to the view model, and the popup
 * dismisses itself whenever it is paused.
 */
package app.option

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentManager
import com.ixvonex.base_impl.mvvm.PageViewModel
import viewutil.ViewUtils
import app.optiontype.DisplayType
import app.optiontype.ShowType
import statusbar.StatusBarUtils

/**
 * 基础弹出页面
 * @param VM 页面所需实现的内容
 */
internal abstract class OptionPage<VM> : BasePageDialog<VM>() where VM : PageViewModel,
                                                                      VM : OptionPageModel {
    /**
     * These gravity flags go to both the decor's first child and the page view, and their
     * START/END and TOP/BOTTOM bits decide which margins apply.
     */
    abstract fun getGravity(): Int

    open fun getVerticalMargin() = 0

    open fun getHorizontalMargin() = 0

    override fun getOptionType() = DisplayType.Option

    override fun onPageCreate() {
        super.onPageCreate()
        view?.let {
            ViewUtils.setup(it)
        }
    }

    override fun onPause() {
        super.onPause()
        // The popup is closed as soon as the host pauses, so it does not stay open after the user
        // leaves the screen.
        dismiss()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog ?: return
        val window = dialog.window ?: return
        val decorView = window.decorView as? FrameLayout ?: return
        val params = window.attributes
        // The window fills the screen so the tap-catching view can cover everything, and the
        // visible content is positioned by gravity instead.
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        params.horizontalMargin = 0f
        params.verticalMargin = 0f
        window.attributes = params
        decorView.setPadding(0, 0, 0, 0)
        val decorGroup = window.decorView as ViewGroup
        // If the decor has no child yet, the method returns without positioning anything or adding
        // the outside-tap view.
        val childView =
            (if (decorGroup.childCount > 0) decorGroup else null)?.getChildAt(0) ?: return
        (childView.layoutParams as FrameLayout.LayoutParams).apply {
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            gravity = getGravity()
            childView.layoutParams = this
        }
        // 调整popup位置
        view?.let {
            (it.layoutParams as FrameLayout.LayoutParams).apply {
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                gravity = getGravity()
                // Only one horizontal and one vertical margin is set. For example, TOP|END with a
                // vertical margin of 8 and a horizontal margin of 16 gives marginEnd 16 and
                // topMargin 8.
                if ((gravity and Gravity.START) == Gravity.START) {
                    marginStart = getHorizontalMargin()
                } else if ((gravity and Gravity.END) == Gravity.END) {
                    marginEnd = getHorizontalMargin()
                }
                if ((gravity and Gravity.TOP) == Gravity.TOP) {
                    topMargin = getVerticalMargin()
                } else if ((gravity and Gravity.BOTTOM) == Gravity.BOTTOM) {
                    bottomMargin = getVerticalMargin()
                }
                it.layoutParams = this
            }
        }
        // Index 0 puts this view behind the popup content, so only taps that land outside the
        // content reach it and set outsideClicked to true.
        decorView.addView(View(decorView.context).apply {
            setOnClickListener { vm.outsideClicked().value = true }
        }, 0, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
        ))

    }

    fun optionShow(
        view: View,
        showType: List<ShowType> = listOf(ShowType.Cover),
        manager: FragmentManager? = null
    ) {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Reusing the existing arguments keeps any keys that were set on them earlier.
        val args = arguments ?: Bundle()
        args.viewWidth = view.width
        args.viewHeight = view.height
        args.viewLeft = location[0]
        // Top is stored relative to the area below the status bar. For example, a screen y of 300
        // with a 72px status bar stores 228.
        args.viewTop = location[1] - StatusBarUtils.getStatusBarHeight(view.context)
        arguments = args
        show(manager = manager)
    }

    /**
     * Because the receiver is nullable, reading from a null bundle gives 0 and writing to one does
     * nothing.
     */
    var Bundle?.viewWidth: Int
        get() = this?.getInt(View_Width) ?: 0
        set(value) {
            this?.putInt(View_Width, value)
        }

    var Bundle?.viewHeight: Int
        get() = this?.getInt(View_Height) ?: 0
        set(value) {
            this?.putInt(View_Height, value)
        }

    var Bundle?.viewLeft: Int
        get() = this?.getInt(View_Left) ?: 0
        set(value) {
            this?.putInt(View_Left, value)
        }

    var Bundle?.viewTop: Int
        get() = this?.getInt(View_Top) ?: 0
        set(value) {
            this?.putInt(View_Top, value)
        }

    companion object {
        private const val View_Width = "option_view_width"
        private const val View_Height = "option_view_height"
        private const val View_Left = "option_view_left"
        private const val View_Top = "option_view_top"
    }
}
