package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.SessionRequest
import net.zalmevex.backend.api.dto.SessionResponse

internal suspend fun ApiService.createSession(request: SessionRequest): SessionResponse {
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    builder.body = EmptyContent
    builder.url.takeFrom("session/")
    builder.contentType(ContentType.Application.Json)
    builder.body = request
    // Reads the body and releases the response
    return HttpStatement(builder, client).receive<SessionResponse>()
}
