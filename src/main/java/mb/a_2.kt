package mb

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Ktor's URL parsing under the name the API calls use: hands on to io.ktor.http.takeFrom.
object a_2 {
    fun B(url: URLBuilder, urlString: String): URLBuilder = url.takeFrom(urlString)
}
