package actions

/** The app's no-argument callback under the name app.listeners.CallbackDispatcher uses. */
typealias DeferredAction = callbacks2.Action
