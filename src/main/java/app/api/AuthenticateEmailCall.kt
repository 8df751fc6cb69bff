/*
 * Posts an AuthenticateEmailRequest as JSON to authenticate/email/ and returns the decoded
 * AuthenticateEmailResponse, in the same pattern as the anonymous call. Invoke is the only place
 * the request is built and run, and the authenticateEmail extension on ApiService is the entry
 * point.
 */
package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.AuthenticateEmailRequest
import net.zalmevex.backend.api.dto.AuthenticateEmailResponse

internal class AuthenticateEmailCall(
    private val client: ApiService,
    private val request: AuthenticateEmailRequest,
) {
    suspend operator fun invoke(): AuthenticateEmailResponse {
        val httpClient = client.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("authenticate/email/")
        builder.contentType(ContentType.Application.Json)
        builder.body = request
        // receive runs the statement on the service's HttpClient and suspends until the reply body
        // is read as the response type.
        return HttpStatement(builder, httpClient).receive<AuthenticateEmailResponse>()
    }
}

internal suspend fun ApiService.authenticateEmail(request: AuthenticateEmailRequest) = AuthenticateEmailCall(this, request)()
