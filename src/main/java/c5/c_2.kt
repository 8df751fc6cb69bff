package c5

import io.ktor.http.ContentType

// Ktor's content type parser under the R8 name the client setups use: k(text) = ContentType.parse(text).
object c_2 {
    @JvmStatic
    fun k(value: String): ContentType = ContentType.parse(value)
}
