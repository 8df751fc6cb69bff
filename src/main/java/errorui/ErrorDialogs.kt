package errorui

/** The error dialog under the package name app.listeners.CallbackDispatcher imports. */
typealias ErrorDialogs = errors.ErrorDialogs
