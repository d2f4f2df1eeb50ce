package resources

typealias ResourceUtils = res.ResourceUtils
