package urls

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Ktor's URL parsing under the name the API calls use: hands on to io.ktor.http.takeFrom.
fun URLBuilder.applyPath(urlString: String): URLBuilder = takeFrom(urlString)
