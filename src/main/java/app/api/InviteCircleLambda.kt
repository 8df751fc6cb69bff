/*
 * Sends a POST to one circle's invite path and returns the decoded InviteResponse.
 * InviteCircleLambda holds the ApiService and the circle id. Its invoke builds the request, wraps
 * it in an HttpStatement on api.client and decodes the reply. createInvitation makes a new
 * instance for each call.
 */
package app.api

import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.InviteResponse
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Invite your circle
 */
class InviteCircleLambda(
    private val api: ApiService,
    private val circleId: String
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun invoke(): InviteResponse {
        val client = api.client
        // The path is joined as is: circleId 42 gives circle/42/invite/, and an empty id gives
        // circle//invite/.
        val urlString = "circle/" + circleId + "/invite/"
        val builder = HttpRequestBuilder()
        builder.b(io.ktor.http.HttpMethod.Post)
        builder.d = io.ktor.client.utils.EmptyContent
        builder.a.takeFrom(urlString)
        val statement = HttpStatement(builder, client)
        // The result is the statement itself, the raw response, or the decoded body.
        if (InviteResponse::class == HttpStatement::class) {
            return statement as InviteResponse
        }
        if (InviteResponse::class == HttpResponse::class) {
            return statement.b() as InviteResponse
        }
        // InviteResponse is its own class, so neither comparison above is true and control always
        // reaches this line.
        val response = statement.d()
        try {
            val type = typeOf<InviteResponse>()
            return response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, InviteResponse::class, type)) as InviteResponse
        } finally {
            // Runs whether decoding returns or throws.
            a.a_2.i(response)
        }
    }
}

internal suspend fun ApiService.createInvitation(circleId: String): InviteResponse = InviteCircleLambda(this, circleId).invoke()
