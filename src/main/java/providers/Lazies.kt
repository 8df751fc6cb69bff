package providers

import app.di3.LazyScopedProvider
import app.di3.ScopedProvider
import dagger.Lazy

/** A graph provider as a dependency that is built when first asked for. */
object Lazies {
    @JvmStatic
    fun of(provider: ScopedProvider<*>): Lazy<*> = LazyScopedProvider.asLazy(provider)
}
