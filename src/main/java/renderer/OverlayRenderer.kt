/*
 * Keeps the attached detail binding only to tell whether a page is attached, and resizes the
 * container of whatever binding it is given.
 */
package renderer

import databinding.VideoDetailBinding

/** Sizes the detail page under the overlay; the overlay's colours blend only once a page is attached. */
object OverlayRenderer {
    val instance get() = this

    private var binding: VideoDetailBinding? = null

    fun attach(binding: VideoDetailBinding) {
        this.binding = binding
    }

    /**
     * Resizes the binding passed in, not the attached one. If the container has no layout params
     * yet, nothing changes.
     */
    fun resize(binding: VideoDetailBinding, width: Int, height: Int) {
        val container = binding.detailContainer
        container.layoutParams?.let {
            it.width = width
            it.height = height
            // Assigning the params back is what makes the view lay out again with the new size.
            container.layoutParams = it
        }
    }

    fun isDisabled(): Boolean = binding == null
}
