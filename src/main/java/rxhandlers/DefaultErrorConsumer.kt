package rxhandlers

/** The app's error consumers (kind 14 logs the error as a warning) under the name app.listeners.CallbackDispatcher uses. */
typealias DefaultErrorConsumer = app.callbacks.CallbackDispatcher
