package fc

import kotlinx.serialization.json.Json

// kotlinx.serialization's default JSON format under the name the API calls use: Json.Default.
object c_2 {
    val a: Json = Json
}
