package app.tracking

typealias TrackingHelper = tracking.TrackingHelper
