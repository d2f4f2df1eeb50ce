package engine

/** Told how the video is scaled to its view. */
interface VideoScaleCallback
