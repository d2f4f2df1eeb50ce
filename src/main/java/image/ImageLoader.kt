package image

typealias ImageLoader = imageloader.ImageLoader
