package v7

/** The graph's map of providers (app.collect.ImmutableEventMap), under the name the notification center imports. */
interface ProviderRegistry : registry.ProviderRegistry
