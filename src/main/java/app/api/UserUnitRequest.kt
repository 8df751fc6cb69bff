package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ApiService.userUnitRequest(userId: String) {
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Delete
        body = EmptyContent
        url.takeFrom("user/$userId/")
    }
    HttpStatement(builder, client).receive<Unit>()
}

/**
 * Deletes the account of the user [identifier] (DELETE user/{id}/).
 */
suspend fun DeleteAccountCall(client: ApiService, identifier: String) = client.userUnitRequest(identifier)
