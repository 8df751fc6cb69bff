package inject

/** A dependency that is built when first asked for (Dagger's Lazy). */
typealias LazyProvider = dagger.Lazy<*>
