package tracking

typealias EventLogger = analytics.EventLogger
