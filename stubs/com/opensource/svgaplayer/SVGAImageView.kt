// Stand-in for SVGAPlayer's SVGAImageView (an animation renderer, not on Maven Central): it draws no animation,
// keeps the loop count and logs each start under the tag "SVGAImageView".
package com.opensource.svgaplayer

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.widget.ImageView

open class SVGAImageView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ImageView(context, attrs, defStyleAttr) {
    var loops = 0

    fun startAnimation() {
        Log.i("SVGAImageView", "startAnimation view=$id loops=$loops")
    }
}
