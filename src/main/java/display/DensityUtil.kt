package display

typealias DensityUtil = density.DensityUtil
