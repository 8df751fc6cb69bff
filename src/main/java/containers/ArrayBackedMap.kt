package containers

/** androidx.collection's ArrayMap under the name app.listeners.CallbackDispatcher uses. */
typealias ArrayBackedMap<K, V> = androidx.collection.ArrayMap<K, V>
