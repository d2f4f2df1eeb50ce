package lq0

typealias UiConflictToken = conflict.UiConflictToken
