/*
 * Sends a PUT to joincircle/ with a JSON request and returns the circle as a CircleModelResponse.
 * JoinCircleLambda holds the ApiService and the JoinCircleRequest. Its invoke builds the request,
 * wraps it in an HttpStatement on api.client and decodes the reply. joinCircle creates one
 * instance for each call.
 */
package app.api

import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.CircleModelResponse
import net.zalmevex.backend.api.dto.JoinCircleRequest
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.http.contentType
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Sends a join circle request and returns the circle.
 */
class JoinCircleLambda(
    private val api: ApiService,
    private val request: JoinCircleRequest
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun invoke(): CircleModelResponse {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.b(io.ktor.http.HttpMethod.Put)
        builder.d = io.ktor.client.utils.EmptyContent
        builder.a.takeFrom("joincircle/")
        builder.contentType(io.ktor.http.ContentType.Application.Json)
        // Overwrites the EmptyContent set above, so the request object is what stays in d; the
        // contentType call above declares it as application/json.
        builder.d = request
        val statement = HttpStatement(builder, client)
        // The result is the statement itself, the raw response, or the decoded body.
        if (CircleModelResponse::class == HttpStatement::class) {
            return statement as CircleModelResponse
        }
        if (CircleModelResponse::class == HttpResponse::class) {
            return statement.b() as CircleModelResponse
        }
        val response = statement.d()
        try {
            val type = typeOf<CircleModelResponse>()
            // typeOf keeps the full Kotlin type, and javaType and the class supply the other two
            // forms that typeInfoImpl bundles for decoding.
            return response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, CircleModelResponse::class, type)) as CircleModelResponse
        } finally {
            a.a_2.i(response)
        }
    }
}

internal suspend fun ApiService.joinCircle(request: JoinCircleRequest): CircleModelResponse = JoinCircleLambda(this, request).invoke()
