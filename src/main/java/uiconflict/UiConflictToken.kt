package uiconflict

typealias UiConflictToken = conflict.UiConflictToken
