package net.zalmevex.android.fcm

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import tracking.Analytics

/** kotlinx.serialization's decodeFromString under the older name the push service calls. */
fun <T> Json.decode(deserializer: DeserializationStrategy<T>, string: String): T =
    decodeFromString(deserializer, string)

/** An analytics event's properties from alternating keys and values. */
fun Analytics.propertiesOf(vararg keysAndValues: String): Map<String, String> =
    keysAndValues.toList().chunked(2).associate { it[0] to it.getOrElse(1) { "" } }
