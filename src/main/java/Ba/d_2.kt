package Ba

import io.ktor.http.ContentType

// Ktor's JSON content type under the name the API calls use: io.ktor.http.ContentType.Application.Json.
object d_2 {
    val a: ContentType = ContentType.Application.Json
}
