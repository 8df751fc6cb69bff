/*
 * Posts a RegisterRequest as JSON to the relative path "register/" and returns the reply body,
 * read directly as a RegisterResponse. The type information for the read is built from typeOf. The
 * response is handed to a.a_2.i in a finally block whether or not the read succeeds. RegisterCall
 * is a plain forwarding wrapper that takes the service as an argument.
 */
package app.api

import io.ktor.http.HttpMethod
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

@OptIn(ExperimentalStdlibApi::class)
internal suspend fun ApiService.register(request: RegisterRequest): RegisterResponse {
    val builder = HttpRequestBuilder()
    builder.b(HttpMethod.Post)
    builder.d = io.ktor.client.utils.EmptyContent
    builder.a.takeFrom("register/")
    builder.contentType(io.ktor.http.ContentType.Application.Json)
    builder.d = request
    val statement = HttpStatement(builder, client)
    // Hand back the statement or the full response when asked for, else read the body and release the response
    return when {
        RegisterResponse::class == HttpStatement::class -> statement as RegisterResponse
        RegisterResponse::class == HttpResponse::class -> statement.b() as RegisterResponse
        else -> {
            val response = statement.d()
            try {
                val type = typeOf<RegisterResponse>()
                // The value from f is cast to RegisterResponse, so if it comes back as any other
                // type, a ClassCastException is thrown here before the finally block runs.
                response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, RegisterResponse::class, type)) as RegisterResponse
            } finally {
                a.a_2.i(response)
            }
        }
    }
}

internal suspend fun RegisterCall(client: ApiService, request: RegisterRequest) = client.register(request)
