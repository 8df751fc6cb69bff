package registry

import javax.inject.Provider

/** The graph's map of providers by key (app.collect.ImmutableEventMap), under the name its Java readers use. */
interface ProviderRegistry : Map<Any?, Provider<*>>
