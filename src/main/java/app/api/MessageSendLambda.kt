package app.api

import app.core3.JsonSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.MessageModelRequest

/**
 * Sends a message.
 */
class MessageSendLambda(
    private val api: ApiService,
    private val request: MessageModelRequest
) {

    suspend fun invoke() {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("message/")
        builder.contentType(ContentType.Application.Json)
        // Replaces the earlier body with the request encoded through MessageModelRequest's
        // serializer. The join and leave calls assign the object itself instead.
        builder.body = JsonSerializer.json.encodeToString(MessageModelRequest.serializer(), request)
        HttpStatement(builder, client).receive<Unit>()
    }
}
