package app.anonymous.login

import app.core3.JsonSerializer
import io.ktor.client.features.timeout
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest
import result.encode

/**
 * Posts the purchase data as JSON to "anonymous/set-data" and reads the empty reply.
 */
internal suspend fun loginPurchaseCoroutine(holder: EventsApiHolder, request: LoginPurchaseModelRequest) {
    val client = holder.apiClient
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    builder.body = EmptyContent
    builder.url.takeFrom("anonymous/set-data")
    // This overwrites the empty body above, so the encoded request is what the statement is built
    // with.
    builder.body = JsonSerializer.json.encode(LoginPurchaseModelRequest.serializer(), request)
    // Request, connect and socket timeouts of 5 seconds each.
    builder.timeout {
        requestTimeoutMillis = 5000L
        connectTimeoutMillis = 5000L
        socketTimeoutMillis = 5000L
    }
    // The reply is decoded as Unit and the response released.
    HttpStatement(builder, client).receive<Unit>()
}
