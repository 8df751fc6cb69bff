package app.network.client

import io.ktor.client.call.HttpClientCall
import io.ktor.client.features.Sender
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpStatusCode
import kotlin.coroutines.Continuation

/**
 * In the send chain: a call that answers 401 opens a new session through the feature's SessionApi,
 * stores its token and is sent once more with it. Without a SessionApi, or without the ids that a
 * session needs, the 401 is handed on, and so is a 401 of the session call itself.
 */
class AuthorizationCallInterceptor(
    private val feature: AuthorizationFeature,
    continuation: Continuation<*>?
) : suspend (Sender, HttpClientCall, HttpRequestBuilder) -> HttpClientCall {

    override suspend fun invoke(sender: Sender, call: HttpClientCall, request: HttpRequestBuilder): HttpClientCall {
        val sessionApi = feature.config.sessionApi
        if (call.response.status != HttpStatusCode.Unauthorized || sessionApi == null ||
            request.url.encodedPath.endsWith("/session/")
        ) {
            return call
        }
        val authenticationHandler = feature.config.session
        val sessionRequest = authenticationHandler.createSessionRequest() ?: return call
        val session = sessionApi.createSession(sessionRequest) as net.zalmevex.backend.api.dto.SessionResponse
        authenticationHandler.onTokenRefreshed(sessionRequest, session)
        request.headers[HttpHeaders.Authorization] = "Client-ID ${session.authToken}"
        return sender.execute(request)
    }
}
