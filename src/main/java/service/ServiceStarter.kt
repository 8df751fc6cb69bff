package service

/** The service starter under the name the map page casts to (its heartbeat after a queued fix). */
typealias ServiceStarter = app.account.ZalmevexServiceStarter
