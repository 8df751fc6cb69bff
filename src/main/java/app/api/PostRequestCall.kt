package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.backend.api.dto.RequestRequest

internal suspend fun ApiService.postRequest(request: RequestRequest) {
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    builder.body = EmptyContent
    builder.url.takeFrom("request/")
    builder.contentType(ContentType.Application.Json)
    builder.body = request
    // Reads the body as Unit and releases the response, even when reading throws.
    HttpStatement(builder, client).receive<Unit>()
}

/**
 * The request as a coroutine block, the form that PingAction runs.
 */
internal class PostRequestCall(
    private val client: ApiService,
    private val request: RequestRequest,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = client.postRequest(request)
}
