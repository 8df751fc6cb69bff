package app.errors

/** The error dialogs under the name the group screen's and the dispatchers' callers import. */
typealias ErrorDialogs = errors.ErrorDialogs
