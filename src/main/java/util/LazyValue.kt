package util

/** A lazily computed value (kotlin.Lazy) under the name its callers use. */
typealias LazyValue<T> = Lazy<T>
