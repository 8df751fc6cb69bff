package app.continuation

/** One request's scope (app.coroutines.CoroutineContextFactory) under the name the user interactor uses. */
typealias RequestScope = app.coroutines.CoroutineContextFactory
