/*
 * Tests OptionPage, a dialog page shown beside an anchor view. TopStartPage fixes the gravity and
 * margins and uses OptionModel, whose outsideClicked LiveData becomes true when a tap lands
 * outside the page's content. optionShow is expected to store the anchor's size and on-screen
 * position in the page arguments, with the status bar height taken off the top. It must then show
 * the dialog and lay out the content by the page's gravity and margins. When the hosting activity
 * pauses, the dialog must be dismissed and the page removed.
 */
package app.option

import android.os.Looper
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import app.optiontype.ShowType
import binding.DataBindingConfig
import com.ixvonex.base_impl.mvvm.PageViewModel
import com.ixvonex.module.settings_impl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import statusbar.StatusBarUtils

/**
 * Starts false, so the test can see an outside tap flip it to true.
 */
internal class OptionModel : PageViewModel(), OptionPageModel {
    private val outside = MutableLiveData(false)
    override fun outsideClicked() = outside
}

internal class TopStartPage : OptionPage<OptionModel>() {
    override fun getGravity() = Gravity.TOP or Gravity.START
    /**
     * The vertical margin becomes the content's top margin and the horizontal margin its start
     * margin, as the layout assertion below checks.
     */
    override fun getVerticalMargin() = 40
    override fun getHorizontalMargin() = 12
    override fun createDataBindingConfig() = DataBindingConfig(R.layout.l, 146)
    override fun createMainViewModel() = OptionModel()
}

@RunWith(RobolectricTestRunner::class)
class OptionPageTest {
    @Test fun optionShowPlacesThePopupByTheAnchorReportsOutsideTapsAndPauseDismissesIt() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val activity = controller.get()
        val anchor = View(activity)
        activity.setContentView(FrameLayout(activity).apply {
            // Gives the anchor a known size of 100 by 50 and offsets it, so its screen position
            // differs from the origin.
            addView(anchor, FrameLayout.LayoutParams(100, 50).apply { leftMargin = 30; topMargin = 400 })
        })
        // Idling the main looper runs layout, so the anchor has a real screen position before
        // optionShow reads it.
        shadowOf(Looper.getMainLooper()).idle()
        val page = TopStartPage()
        page.optionShow(anchor, listOf(ShowType.Cover), activity.supportFragmentManager)
        // Lets pending main-thread work from optionShow run before the dialog is inspected.
        shadowOf(Looper.getMainLooper()).idle()

        val location = IntArray(2).also { anchor.getLocationOnScreen(it) }
        val args = page.requireArguments()
        // The top is stored relative to the area below the status bar. For example, an anchor at
        // screen y 480 with a 24-pixel status bar gives option_view_top 456.
        assertEquals(
            listOf(100, 50, location[0], location[1] - StatusBarUtils.getStatusBarHeight(activity)),
            listOf("width", "height", "left", "top").map { args.getInt("option_view_$it") }
        )
        val dialog = page.requireDialog()
        assertTrue(dialog.isShowing)
        val params = page.requireView().layoutParams as FrameLayout.LayoutParams
        // TopStartPage supplies these values: TOP|START gravity, a start margin of 12 and a top
        // margin of 40.
        assertEquals(listOf(Gravity.TOP or Gravity.START, 12, 40), listOf(params.gravity, params.marginStart, params.topMargin))

        // A tap on the page's own content is not an outside tap, so the flag stays false.
        page.requireView().performClick()
        assertFalse(page.vm.outsideClicked().value!!)
        (dialog.window!!.decorView as ViewGroup).getChildAt(0).performClick()
        // Clicking the decor view's first child, which lies outside the content, must set the
        // flag.
        assertTrue(page.vm.outsideClicked().value!!)

        // Pausing the activity must both dismiss the dialog and remove the fragment.
        controller.pause()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShowing)
        assertFalse(page.isAdded)
    }
}
