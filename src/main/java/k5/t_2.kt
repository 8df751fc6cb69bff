package k5

import io.ktor.http.ContentType
import io.ktor.http.HttpMessageBuilder
import io.ktor.http.contentType

// Ktor's content-type header setter under the name the API calls use: hands on to io.ktor.http.contentType.
object t_2 {
    fun h(message: HttpMessageBuilder, type: ContentType) = message.contentType(type)
}
