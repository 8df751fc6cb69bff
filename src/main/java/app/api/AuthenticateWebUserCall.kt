/*
 * Posts an AuthenticateWebUserRequest as JSON to deep-link-session/ and returns the decoded
 * AuthenticateWebUserResponse, built the same way as the authenticate calls; this file declares no
 * ApiService extension for it.
 */
package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.AuthenticateWebUserRequest
import net.zalmevex.backend.api.dto.AuthenticateWebUserResponse

internal class AuthenticateWebUserCall(
    private val client: ApiService,
    private val request: AuthenticateWebUserRequest,
) {
    suspend operator fun invoke(): AuthenticateWebUserResponse {
        val httpClient = client.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        // The path is the deep-link session endpoint, not an authenticate/ path, even though the
        // request and response types are the web-user ones.
        builder.url.takeFrom("deep-link-session/")
        builder.contentType(ContentType.Application.Json)
        builder.body = request
        return HttpStatement(builder, httpClient).receive<AuthenticateWebUserResponse>()
    }
}
