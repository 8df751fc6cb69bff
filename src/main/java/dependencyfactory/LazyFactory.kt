package dependencyfactory

import app.di3.LazyScopedProvider
import app.di3.ScopedProvider
import dagger.Lazy

/** A graph provider as a dependency that is built when first asked for. */
object LazyFactory {
    @Suppress("UNCHECKED_CAST")
    @JvmStatic
    fun <T> create(provider: ScopedProvider<T>): Lazy<T> = LazyScopedProvider.asLazy(provider) as Lazy<T>
}
