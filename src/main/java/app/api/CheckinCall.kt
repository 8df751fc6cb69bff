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
import kotlinx.serialization.json.Json
import net.zalmevex.backend.api.dto.LocationModelRequest

/**
 * Posts a check-in location; nothing is returned to the caller. A coroutine block, the form that
 * CheckInAction runs.
 */
internal class CheckinCall(
    private val client: ApiService,
    private val request: LocationModelRequest,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val httpClient = client.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("checkin/")
        builder.contentType(ContentType.Application.Json)
        // The request is sent as an already encoded JSON string.
        val body = Json.encodeToString(LocationModelRequest.serializer(), request)
        // Assigning the string replaces the EmptyContent body, and the content type stays JSON.
        builder.body = body
        // Receiving Unit waits for the response but decodes no body from it.
        HttpStatement(builder, httpClient).receive<Unit>()
    }
}
