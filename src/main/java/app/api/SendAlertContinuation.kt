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
import net.zalmevex.backend.api.dto.LocationModelRequest

/**
 * Posts an alarm (SOS) with the user's location to its circles; nothing is returned to the caller.
 * A coroutine block, the form that SendAlertAction runs.
 */
internal class SendAlertContinuation(
    private val client: ApiService,
    private val request: LocationModelRequest,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("alert/")
        builder.contentType(ContentType.Application.Json)
        builder.body = request
        HttpStatement(builder, client.client).receive<Unit>()
    }
}
