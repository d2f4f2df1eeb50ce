package display

typealias DensityUtil = util.DensityUtil
