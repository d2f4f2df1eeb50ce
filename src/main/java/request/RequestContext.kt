package request

typealias RequestContext = app.json.RequestContext
