package http

import io.ktor.http.ContentType

// Ktor's JSON content type under the name the API calls use: io.ktor.http.ContentType.Application.Json.
object ContentTypes {
    val Json: ContentType = ContentType.Application.Json
}
