/*
 * Describes one thumbnail load; width and height may be null, and the fade is read through
 * transition().
 */
package thumbnail

import transition.ImageTransition

/** A thumbnail load of one kind: its address, the size it is drawn at, and how it appears. */
class ThumbnailRequest(
    val kind: Int,
    val url: String?,
    val width: Int?,
    val height: Int?,
    private val imageTransition: ImageTransition?
) {
    fun transition(): ImageTransition? = imageTransition
}
