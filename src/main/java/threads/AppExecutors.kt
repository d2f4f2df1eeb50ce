package threads

typealias AppExecutors = app.executor.AppExecutors
