/*
 * Fetches one user's model with a GET to user/{userId}/ and returns the response body read as
 * UserModelResponse. The request is wrapped with the client in a statement and executed through
 * fetchResponse. The body is then read using type info built from the Java type, the class and the
 * full Kotlin type. A plain function form takes the service as an argument and forwards to the
 * extension.
 */
package app.api

import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.UserModelResponse
import requests.newRequestBuilder
import responses.release
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.HttpResponse
import typeinfo.typeInfoOf
import urls.applyPath

@OptIn(ExperimentalStdlibApi::class)
suspend fun ApiService.userModelFetch(userId: String): UserModelResponse {
    val statement = HttpStatement(
        newRequestBuilder().apply {
            method = HttpMethod.Get
            body = EmptyContent.EMPTY
            url.applyPath("user/$userId/")
        },
        client,
    )

    // The result is the statement itself, the executed response, or a body read from a response that is released afterwards.
    val resultClass: KClass<*> = UserModelResponse::class
    if (resultClass == HttpStatement::class) {
        return statement as UserModelResponse
    }
    if (resultClass == HttpResponse::class) {
        return statement.execute() as UserModelResponse
    }
    val call = statement.fetchResponse()
    return try {
        val type = typeOf<UserModelResponse>()
        call.clientCall.readBody(typeInfoOf(type.javaType, UserModelResponse::class, type)) as UserModelResponse
    } finally {
        // This runs in finally, so the response is released even when reading or converting the
        // body throws.
        call.release()
    }
}

suspend fun UserModelFetch(client: ApiService, userId: String) = client.userModelFetch(userId)
