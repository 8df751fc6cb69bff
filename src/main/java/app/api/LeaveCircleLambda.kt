package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.LeaveCircleRequest

/**
 * Leave circle
 */
class LeaveCircleLambda(
    private val api: ApiService,
    private val circleId: String,
    private val request: LeaveCircleRequest
) {

    suspend fun invoke() {
        val client = api.client
        // circleId is inserted as given: "7" gives "circle/7/leave/".
        val urlString = "circle/" + circleId + "/leave/"
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Put
        builder.body = EmptyContent
        builder.url.takeFrom(urlString)
        builder.contentType(ContentType.Application.Json)
        // Overwrites the earlier body; the request object is carried unchanged.
        builder.body = request
        // No result is returned; receiving Unit waits for the response and releases it.
        HttpStatement(builder, client).receive<Unit>()
    }
}

internal suspend fun ApiService.leaveCircle(circleId: String, request: LeaveCircleRequest) = LeaveCircleLambda(this, circleId, request).invoke()
