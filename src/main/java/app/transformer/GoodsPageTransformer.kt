/*
 * Scales each page's height and opacity down linearly with its distance from the centre, capped at
 * one page away.
 */
package app.transformer

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import kotlin.math.min

/** Shrinks and fades the goods pages beside the current one. */
class GoodsPageTransformer : ViewPager2.PageTransformer {
    override fun transformPage(page: View, position: Float) {
        // At position 0.5, away is 0.5, giving scaleY 0.925 and alpha 0.8. Beyond ±1 they stay at
        // 0.85 and 0.6.
        val away = min(1f, abs(position))
        page.scaleY = 1f - 0.15f * away
        page.alpha = 1f - 0.4f * away
    }
}
