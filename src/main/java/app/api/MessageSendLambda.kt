/*
 * Posts a message to message/ as JSON and returns nothing. MessageSendLambda holds the ApiService
 * and the MessageModelRequest. Its invoke encodes the request, wraps the built request in an
 * HttpStatement on api.client and decodes the reply as Unit.
 */
package app.api

import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.MessageModelRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Sends a message.
 */
class MessageSendLambda(
    private val api: ApiService,
    private val request: MessageModelRequest
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun invoke() {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.b(io.ktor.http.HttpMethod.Post)
        builder.d = io.ktor.client.utils.EmptyContent
        builder.a.takeFrom("message/")
        builder.contentType(io.ktor.http.ContentType.Application.Json)
        // The request is encoded to a JSON string with its generated serializer and Json.Default
        // before assignment, rather than assigned as an object; this replaces the EmptyContent set
        // above.
        builder.d = kotlinx.serialization.json.Json.Default.encodeToString(
            MessageModelRequest.serializer(),
            request
        )
        val statement = HttpStatement(builder, client)
        // The result is the statement itself, the raw response, or the decoded body.
        if (Unit::class == HttpStatement::class) {
            return statement as Unit
        }
        if (Unit::class == HttpResponse::class) {
            return statement.b() as Unit
        }
        val response = statement.d()
        try {
            val type = typeOf<Unit>()
            return response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, Unit::class, type)) as Unit
        } finally {
            // Runs after decoding, and also when decoding throws.
            a.a_2.i(response)
        }
    }
}
