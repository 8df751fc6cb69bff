package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

/**
 * Ends the session at the backend (DELETE session/), which is how the app logs out.
 */
class SessionRequestLambda(
    private val api: ApiService
) {

    suspend fun invoke() {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Delete
        // The body stays empty, because no request is attached to this call.
        builder.body = EmptyContent
        builder.url.takeFrom("session/")
        // Decoded as Unit, so none of the body's content reaches the caller.
        HttpStatement(builder, client).receive<Unit>()
    }
}

/**
 * Logs out at the backend: the session ends.
 */
suspend fun LogoutCall(client: ApiService) = SessionRequestLambda(client).invoke()
