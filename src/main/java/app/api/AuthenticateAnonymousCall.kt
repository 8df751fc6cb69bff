/*
 * Sends a POST to authenticate/anonymous/ with the given request as a JSON body and decodes the
 * reply into an AuthenticateAnonymousResponse. The call object only holds the service and the
 * request until invoke builds and runs the HTTP request. The authenticateAnonymous extension
 * creates the object and invokes it in one step.
 */
package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.AuthenticateAnonymousRequest
import net.zalmevex.backend.api.dto.AuthenticateAnonymousResponse

internal class AuthenticateAnonymousCall(
    private val client: ApiService,
    private val request: AuthenticateAnonymousRequest,
) {
    suspend operator fun invoke(): AuthenticateAnonymousResponse {
        val httpClient = client.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom("authenticate/anonymous/")
        builder.contentType(ContentType.Application.Json)
        // This replaces the EmptyContent set above, so the request object is the body that gets
        // sent.
        builder.body = request
        return HttpStatement(builder, httpClient).receive<AuthenticateAnonymousResponse>()
    }
}

internal suspend fun ApiService.authenticateAnonymous(request: AuthenticateAnonymousRequest) = AuthenticateAnonymousCall(this, request)()
