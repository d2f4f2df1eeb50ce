package tracking

typealias ExposureTracker = exposure.ExposureTracker
