package Aa

import io.ktor.client.utils.EmptyContent

// Ktor's empty request body under the name the API calls use: io.ktor.client.utils.EmptyContent.
object c_2 {
    val a: Any = EmptyContent
}
