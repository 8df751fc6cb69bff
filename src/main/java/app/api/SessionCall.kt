/*
 * Posts a SessionRequest as JSON to the relative path "session/" and returns the reply, read as a
 * SessionResponse. The response is handed to a.a_2.i in a finally block whether or not the read
 * succeeds.
 */
package app.api

import io.ktor.http.HttpMethod
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun ApiService.createSession(request: SessionRequest): SessionResponse {
    val builder = HttpRequestBuilder()
    builder.b(HttpMethod.Post)
    builder.d = io.ktor.client.utils.EmptyContent
    builder.a.takeFrom("session/")
    builder.contentType(io.ktor.http.ContentType.Application.Json)
    // Unlike the other calls in this package, the request is passed to builder.a rather than
    // assigned to builder.d.
    builder.a(request)
    val statement = HttpStatement(builder, client)
    // Hand back the statement or the full response when asked for, else read the body and release the response
    return when {
        SessionResponse::class == HttpStatement::class -> statement as SessionResponse
        SessionResponse::class == HttpResponse::class -> statement.b() as SessionResponse
        else -> {
            val response = statement.d()
            try {
                // typeOf captures the full KType of SessionResponse, which is used together with
                // its Java type and class for the body read.
                val type = typeOf<SessionResponse>()
                response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, SessionResponse::class, type)) as SessionResponse
            } finally {
                a.a_2.i(response)
            }
        }
    }
}
