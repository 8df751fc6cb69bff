package app.rx

/** The callbacks' error handler (kind 14 logs a warning) under the name ActionRunner's album delete uses. */
typealias DefaultHandlers = app.callbacks.CallbackDispatcher
