package density

typealias DensityUtil = util.DensityUtil
