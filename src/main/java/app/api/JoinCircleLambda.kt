package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.CircleModelResponse
import net.zalmevex.backend.api.dto.JoinCircleRequest

/**
 * Sends a join circle request and returns the circle.
 */
class JoinCircleLambda(
    private val api: ApiService,
    private val request: JoinCircleRequest
) {

    suspend fun invoke(): CircleModelResponse {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Put
        builder.body = EmptyContent
        builder.url.takeFrom("joincircle/")
        builder.contentType(ContentType.Application.Json)
        // Replaces the EmptyContent body above, so the builder carries the request object itself.
        builder.body = request
        return HttpStatement(builder, client).receive<CircleModelResponse>()
    }
}

internal suspend fun ApiService.joinCircle(request: JoinCircleRequest): CircleModelResponse = JoinCircleLambda(this, request).invoke()
