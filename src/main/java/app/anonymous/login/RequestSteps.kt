package app.anonymous.login

import io.ktor.client.call.HttpClientCall
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.HttpMethod
import io.ktor.http.URLBuilder
import io.ktor.util.reflect.TypeInfo

// The steps of Ktor's request calls under the names the anonymous login call uses: each hands on to Ktor 1.6's public API.

fun HttpRequestBuilder.b(method: HttpMethod) {
    this.method = method
}

val HttpRequestBuilder.a: URLBuilder
    get() = url

var HttpRequestBuilder.d: Any
    get() = body
    set(value) {
        body = value
    }

suspend fun HttpStatement.b(): HttpResponse = execute()

/** The response with its body read in; a.a_2 releases it afterwards. */
suspend fun HttpStatement.d(): HttpResponse = execute()

fun HttpResponse.c(): HttpClientCall = call

suspend fun HttpClientCall.f(info: TypeInfo): Any = receive(info)
