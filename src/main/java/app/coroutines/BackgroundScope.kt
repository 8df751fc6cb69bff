package app.coroutines

/** The app's coroutine scope for backend calls under the name ActionRunner's remove-member kind uses. */
typealias BackgroundScope = CoroutineContextFactory
