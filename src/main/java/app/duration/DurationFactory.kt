package app.duration

import io.ktor.http.URLBuilder
import io.ktor.http.takeFrom

// Ktor's URL parsing under the name the tracking call uses: hands on to io.ktor.http.takeFrom.
object DurationFactory {
    fun path(url: URLBuilder, urlString: String): URLBuilder = url.takeFrom(urlString)
}
