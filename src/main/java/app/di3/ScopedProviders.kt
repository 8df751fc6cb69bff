package app.di3

/** Scopes a provider of the graph: its first result is kept (see LazyScopedProvider). */
object ScopedProviders {
    @Suppress("UNCHECKED_CAST")
    fun <T> scoped(provider: ScopedProvider<in T>): ScopedProvider<T> =
        LazyScopedProvider.asScoped(provider) as ScopedProvider<T>
}
