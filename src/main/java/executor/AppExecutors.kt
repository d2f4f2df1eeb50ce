package executor

typealias AppExecutors = app.executor.AppExecutors
