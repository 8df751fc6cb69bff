package maps

/** A push message's data map, under the name R8 gave the map type. */
typealias ScatterMap<K, V> = MutableMap<K, V>

/** The array-backed map the data map is rebuilt into, under the name R8 gave it. */
typealias ArrayScatterMap<K, V> = androidx.collection.ArrayMap<K, V>
