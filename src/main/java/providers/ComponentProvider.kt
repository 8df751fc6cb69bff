package providers

/** A screen's injector as the application's registry holds it. */
typealias ComponentProvider = javax.inject.Provider<*>
