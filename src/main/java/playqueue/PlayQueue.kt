package playqueue

typealias PlayQueue = queue.PlayQueue
