package dd

typealias DensityUtil = app.display.DensityUtil
