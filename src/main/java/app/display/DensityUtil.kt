package app.display

typealias DensityUtil = util.DensityUtil
