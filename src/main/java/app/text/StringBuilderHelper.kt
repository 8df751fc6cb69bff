package app.text

import io.ktor.client.request.HttpRequestBuilder

// Ktor's request builder under the name the tracking call uses: a new io.ktor HttpRequestBuilder.
object StringBuilderHelper {
    fun newRequest(): HttpRequestBuilder = HttpRequestBuilder()
}
