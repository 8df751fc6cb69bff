package dependency

/** A dependency that is built when first asked for (Dagger's Lazy). */
typealias LazyInstance<T> = dagger.Lazy<T>
