package app.tracking

typealias PageTracker = services.PageTracker
