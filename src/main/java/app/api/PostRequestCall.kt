/*
 * Sends a RequestRequest as a JSON POST to the relative path "request/" and waits for the reply,
 * reading its body as Unit. The request is built in an HttpRequestBuilder and wrapped with the
 * service's client in an HttpStatement. The body is read inside try/finally. PostRequestCall
 * exposes the same call as a suspend block over a CoroutineScope.
 */
package app.api

import io.ktor.http.HttpMethod
import net.zalmevex.backend.api.dto.RequestRequest
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * The opt-in is needed for KType.javaType, which is used below to build the type info for reading
 * the body.
 */
@OptIn(ExperimentalStdlibApi::class)
internal suspend fun ApiService.postRequest(request: RequestRequest) {
    val builder = HttpRequestBuilder()
    builder.b(HttpMethod.Post)
    builder.d = io.ktor.client.utils.EmptyContent
    builder.a.takeFrom("request/")
    builder.contentType(io.ktor.http.ContentType.Application.Json)
    // The request object replaces the EmptyContent set two lines up, and this happens after the
    // JSON content type is in place.
    builder.d = request
    val statement = HttpStatement(builder, client)
    // Hand back the statement or the full response when asked for, else read the body and release the response
    when {
        Unit::class == HttpStatement::class -> statement as Unit
        Unit::class == HttpResponse::class -> statement.b() as Unit
        else -> {
            val response = statement.d()
            try {
                val type = typeOf<Unit>()
                response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, Unit::class, type)) as Unit
            } finally {
                a.a_2.i(response)
            }
        }
    }
}

/**
 * The request as a coroutine block, the form that PingAction runs.
 */
internal class PostRequestCall(
    private val client: ApiService,
    private val request: RequestRequest,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    /**
     * The scope is ignored, and the block finishes only when postRequest has read the body.
     */
    override suspend fun invoke(scope: CoroutineScope) = client.postRequest(request)
}
