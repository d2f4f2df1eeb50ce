package com.ixvonex.player.watch.util.audio

/** The audio track quality the player asks for. */
enum class AudioQuality { NORMAL }
