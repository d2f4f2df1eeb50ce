/*
 * Draws page dots for a pager and tracks which dot is highlighted. setup sets the dot count and
 * selection, and the pager's scroll and select callbacks move the selection; each change redraws
 * the view.
 */
package com.ixvonex.ad.ad_one.sdk.ui.indicatior

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** A row of page dots; the selected one in the selected colour. */
class IndicatorView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private var selectedColor = Color.DKGRAY
    var count = 0
        private set
    var selected = 0
        private set

    fun setSelectedColor(color: Int) {
        selectedColor = color
        invalidate()
    }

    fun setup(count: Int, selected: Int) {
        this.count = count
        this.selected = selected
        invalidate()
    }

    /** While the pages move, the dot of the page that covers most of the pager is the selected one. */
    fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) =
        onPageSelected(if (positionOffset > 0.5f) position + 1 else position)

    fun onPageSelected(position: Int) {
        selected = position
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        // Draws nothing with no dots, which also keeps the slot width below from dividing by zero.
        if (count == 0) return
        // The width is split into count equal slots, with each dot centred in its slot and a
        // radius of a quarter of the smaller of slot width and height. For example, 300 px wide,
        // 40 px high and 3 dots give slots of 100, a radius of 10 and centres at 50, 150 and 250.
        val step = width.toFloat() / count
        val radius = minOf(step, height.toFloat()) / 4
        for (i in 0 until count) {
            paint.color = if (i == selected) selectedColor else Color.LTGRAY
            canvas.drawCircle(step * (i + 0.5f), height / 2f, radius, paint)
        }
    }
}
