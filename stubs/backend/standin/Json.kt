// Stand-in backend: JSON helpers over kotlinx.serialization's element tree.
package standin

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.doubleOrNull
import kotlinx.serialization.json.longOrNull

/** A stored record: its wire keys and values, changed in place. */
typealias Record = MutableMap<String, JsonElement>

fun parseJson(text: String): JsonElement = if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text)

fun obj(vararg pairs: Pair<String, Any?>): JsonObject = JsonObject(pairs.associate { it.first to json(it.second) })

/** Turns a Kotlin value (string, number, boolean, list, map, element or null) into an element. */
fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull
    is JsonElement -> value
    is String -> JsonPrimitive(value)
    is Number -> JsonPrimitive(value)
    is Boolean -> JsonPrimitive(value)
    is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to json(it.value) })
    is Iterable<*> -> JsonArray(value.map { json(it) })
    else -> JsonPrimitive(value.toString())
}

fun JsonElement?.asObject(): JsonObject = this as? JsonObject ?: JsonObject(emptyMap())

fun JsonObject.str(key: String): String? = (this[key] as? JsonPrimitive)?.takeIf { it !is JsonNull }?.contentOrNull

fun JsonObject.long(key: String): Long? = (this[key] as? JsonPrimitive)?.longOrNull

fun JsonObject.double(key: String): Double? = (this[key] as? JsonPrimitive)?.doubleOrNull

fun JsonObject.bool(key: String): Boolean? = (this[key] as? JsonPrimitive)?.booleanOrNull

fun JsonObject.strings(key: String): List<String> =
    (this[key] as? JsonArray)?.mapNotNull { (it as? JsonPrimitive)?.contentOrNull } ?: emptyList()

fun Record.str(key: String): String? = JsonObject(this).str(key)

fun Record.strings(key: String): List<String> = JsonObject(this).strings(key)

/** The record as JSON; its "_id" also as "id", the name the app's Ktor DTOs read (the older models read "_id"). */
fun Record.toJson(): JsonObject = JsonObject(this.toMap().let { map -> map["_id"]?.let { map + ("id" to it) } ?: map })
