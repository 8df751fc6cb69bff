package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.UserModelResponse

suspend fun ApiService.userModelFetch(userId: String): UserModelResponse {
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Get
        body = EmptyContent
        url.takeFrom("user/$userId/")
    }
    // The body is decoded as UserModelResponse and the response released afterwards.
    return HttpStatement(builder, client).receive<UserModelResponse>()
}

suspend fun UserModelFetch(client: ApiService, userId: String) = client.userModelFetch(userId)
