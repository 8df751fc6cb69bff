package requests

import io.ktor.client.request.HttpRequestBuilder

// Ktor's request builder under the name the API calls use: a new io.ktor HttpRequestBuilder.
fun newRequestBuilder(): HttpRequestBuilder = HttpRequestBuilder()
