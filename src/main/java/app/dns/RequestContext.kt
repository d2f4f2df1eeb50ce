package app.dns

typealias RequestContext = app.json.RequestContext
