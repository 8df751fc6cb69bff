package ye

import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json

// kotlinx.serialization's JSON encoding under the name the API calls use: hands on to Json.encodeToString.
object b_2 {
    fun <T> c(json: Json, serializer: SerializationStrategy<T>, value: T): String = json.encodeToString(serializer, value)
}
