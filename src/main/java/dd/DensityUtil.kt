package dd

typealias DensityUtil = util.DensityUtil
