package app.api

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.util.reflect.TypeInfo

// The steps of Ktor's request calls under the names the API calls use: each hands on to Ktor 1.6's public API.

fun HttpRequestBuilder.b(method: HttpMethod) {
    this.method = method
}

fun HttpRequestBuilder.a(body: Any) {
    this.body = body
}

val HttpRequestBuilder.a: URLBuilder
    get() = url

var HttpRequestBuilder.d: Any
    get() = body
    set(value) {
        body = value
    }

suspend fun HttpStatement.b(): HttpResponse = execute()

/** The response with its body read in; responses.release frees it afterwards. */
suspend fun HttpStatement.d(): HttpResponse = execute()

suspend fun HttpStatement.fetchResponse(): HttpResponse = d()

fun HttpResponse.c(): HttpClientCall = call

val HttpResponse.clientCall: HttpClientCall
    get() = call

suspend fun HttpClientCall.f(info: TypeInfo): Any = receive(info)

suspend fun HttpClientCall.readBody(info: TypeInfo): Any = receive(info)

val io.ktor.client.utils.EmptyContent.EMPTY: io.ktor.client.utils.EmptyContent
    get() = this
