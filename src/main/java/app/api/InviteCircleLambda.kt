package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.InviteResponse

/**
 * Invite your circle
 */
class InviteCircleLambda(
    private val api: ApiService,
    private val circleId: String
) {

    suspend fun invoke(): InviteResponse {
        val client = api.client
        // A relative path with a trailing slash: circleId "42" gives "circle/42/invite/", and an
        // empty circleId gives "circle//invite/".
        val urlString = "circle/" + circleId + "/invite/"
        val builder = HttpRequestBuilder()
        builder.method = HttpMethod.Post
        builder.body = EmptyContent
        builder.url.takeFrom(urlString)
        // The body is decoded as InviteResponse, and the response is released afterwards.
        return HttpStatement(builder, client).receive<InviteResponse>()
    }
}

internal suspend fun ApiService.createInvitation(circleId: String): InviteResponse = InviteCircleLambda(this, circleId).invoke()
