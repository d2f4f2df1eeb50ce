package concurrent

typealias AppExecutors = app.executor.AppExecutors
