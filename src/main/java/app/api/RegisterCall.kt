package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.RegisterRequest
import net.zalmevex.backend.api.dto.RegisterResponse

internal suspend fun ApiService.register(request: RegisterRequest): RegisterResponse {
    val builder = HttpRequestBuilder()
    builder.method = HttpMethod.Post
    builder.body = EmptyContent
    builder.url.takeFrom("register/")
    builder.contentType(ContentType.Application.Json)
    builder.body = request
    // Reads the body and releases the response on success and failure alike.
    return HttpStatement(builder, client).receive<RegisterResponse>()
}

internal suspend fun RegisterCall(client: ApiService, request: RegisterRequest) = client.register(request)
