package providers

import app.di3.LazyScopedProvider
import app.di3.ScopedProvider
import inject.LazyProvider

/** A graph provider as a dependency that is built when first asked for. */
object Lazies {
    @JvmStatic
    fun of(provider: ScopedProvider<*>): LazyProvider = LazyScopedProvider.asLazy(provider)
}
