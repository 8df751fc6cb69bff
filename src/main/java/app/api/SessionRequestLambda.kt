package app.api

import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.HttpStatement
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.http.takeFrom

/**
 * Requests a session.
 */
class SessionRequestLambda(
    private val api: ApiService,
    private val authToken: String?,
) {

    @OptIn(ExperimentalStdlibApi::class)
    suspend fun invoke() {
        val client = api.client
        val builder = HttpRequestBuilder()
        builder.b(io.ktor.http.HttpMethod.Delete)
        // the token of the session that ends, when the caller read it before the stores were wiped
        authToken?.let { builder.headers.append("Authorization", "Client-ID $it") }
        // builder.d keeps this value, because no request is attached to this call.
        builder.d = io.ktor.client.utils.EmptyContent
        builder.a.takeFrom("session/")
        val statement = HttpStatement(builder, client)
        // The result is the statement itself, the raw response, or the decoded body.
        if (Unit::class == HttpStatement::class) {
            return statement as Unit
        }
        if (Unit::class == HttpResponse::class) {
            return statement.b() as Unit
        }
        val response = statement.d()
        try {
            val type = typeOf<Unit>()
            // Decoded as Unit, so none of the body's content reaches the caller.
            return response.c().f(io.ktor.util.reflect.typeInfoImpl(type.javaType, Unit::class, type)) as Unit
        } finally {
            // Reached whether decoding succeeds or throws.
            a.a_2.i(response)
        }
    }
}

/**
 * Logs out at the backend: the session of [authToken] ends.
 */
suspend fun LogoutCall(client: ApiService, authToken: String?) = SessionRequestLambda(client, authToken).invoke()
