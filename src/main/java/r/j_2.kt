package r

import io.ktor.client.request.HttpRequestBuilder

// Ktor's request builder under the name the API calls use: a new io.ktor HttpRequestBuilder.
object j_2 {
    fun l(): HttpRequestBuilder = HttpRequestBuilder()
}
