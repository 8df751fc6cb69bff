package ua

import io.ktor.client.features.json.JsonFeature
import io.ktor.client.features.json.JsonSerializer
import io.ktor.http.ContentType

// Ktor 1.6's JSON feature config as the client setups use it: a(types) sets the accepted content types, a the serializer.

fun JsonFeature.Config.a(types: List<ContentType>) {
    acceptContentTypes = types
}

var JsonFeature.Config.a: JsonSerializer?
    get() = serializer
    set(value) {
        serializer = value
    }
