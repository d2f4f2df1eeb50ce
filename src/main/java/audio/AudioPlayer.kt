package audio

/**
 * Gives VOPlayer the name AudioPlayer; both names refer to the same type.
 */
typealias AudioPlayer = com.ixvonex.plus.vooapp.player.VOPlayer
