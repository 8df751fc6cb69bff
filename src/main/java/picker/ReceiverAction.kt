package picker

/** The circle list's deferred steps by kind; kind 0 unregisters its purchase receiver. */
typealias ReceiverAction = app.activities.listeners.DeferredTask
