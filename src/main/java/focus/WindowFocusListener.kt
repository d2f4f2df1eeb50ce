/*
 * The default is empty, so implementers override it only when they need focus changes.
 */
package focus

interface WindowFocusListener {
    fun onWindowFocusChanged(hasFocus: Boolean) {}
}
