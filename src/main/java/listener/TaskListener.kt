package listener

/** The action TaggedWrapper kind 13 retries (ActionDispatcher kind 3: the store's connectClient). */
typealias TaskListener = app.location.playservices.ActionDispatcher
