/*
 * Player layouts, each with a flag for whether it covers the full screen.
 */
package com.ixvonex.player.watch.ui.main

/** How the main player is laid out. */
enum class MainPlayerUiMode(val isFullScreen: Boolean) {
    NORMAL(false), FULLSCREEN(true)
}
