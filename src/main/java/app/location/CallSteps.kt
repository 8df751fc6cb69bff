package app.location

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpMethod

// The steps of Ktor's request calls under the names the tracking call uses: each hands on to Ktor 1.6's public API.

fun HttpRequestBuilder.setMethod(method: HttpMethod) {
    this.method = method
}

/** response.call() is the response's call itself. */
operator fun HttpClientCall.invoke(): HttpClientCall = this
