package ua

import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.JsonSerializer
import io.ktor.http.ContentType

// Ktor 1.6's JSON feature config under the R8 name the client setups use: a(types) sets the accepted content types, a the serializer.
typealias b_2 = JsonFeature.Config

fun b_2.a(types: List<ContentType>) {
    acceptContentTypes = types
}

var b_2.a: JsonSerializer?
    get() = serializer
    set(value) {
        serializer = value
    }
