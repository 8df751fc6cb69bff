/*
 * Sends a PUT that leaves one circle, carrying a LeaveCircleRequest as JSON, and returns nothing.
 * LeaveCircleLambda holds the ApiService, the circle id and the request. Its invoke builds the
 * request and sends it through an HttpStatement on api.client. leaveCircle creates a new instance
 * for each call.
 */
package app.api

import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.LeaveCircleRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Leave circle
 */
class LeaveCircleLambda(
    private val api: ApiService,
    private val circleId: String,
    private val request: LeaveCircleRequest
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun invoke() {
        val client = api.client
        // circleId 7 gives circle/7/leave/; the id is not encoded or checked here.
        val urlString = "circle/" + circleId + "/leave/"
        val builder = HttpRequestBuilder()
        builder.b(io.ktor.http.HttpMethod.Put)
        builder.d = io.ktor.client.utils.EmptyContent
        builder.a.takeFrom(urlString)
        builder.contentType(io.ktor.http.ContentType.Application.Json)
        builder.d = request
        val statement = HttpStatement(builder, client)
        // The result is the statement itself, the raw response, or the decoded body.
        if (Unit::class == HttpStatement::class) {
            return statement as Unit
        }
        if (Unit::class == HttpResponse::class) {
            return statement.b() as Unit
        }
        // Unit never equals HttpStatement or HttpResponse, so this path is always taken and the
        // body is decoded as Unit.
        val response = statement.d()
        try {
            val type = typeOf<Unit>()
            return response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, Unit::class, type)) as Unit
        } finally {
            a.a_2.i(response)
        }
    }
}

/**
 * The return type is inferred as Unit from invoke.
 */
internal suspend fun ApiService.leaveCircle(circleId: String, request: LeaveCircleRequest) = LeaveCircleLambda(this, circleId, request).invoke()
