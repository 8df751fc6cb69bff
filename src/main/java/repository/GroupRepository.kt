package repository

/** The circle and event lookups (the data store and the account's API) under the name app.listeners.CallbackDispatcher uses. */
typealias GroupRepository = app.di.EventRepository
