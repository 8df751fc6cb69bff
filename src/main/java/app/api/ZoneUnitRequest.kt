package app.api

import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.HttpMethod
import io.ktor.http.takeFrom

suspend fun ApiService.zoneUnitRequest(zoneId: String) {
    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Delete
        body = EmptyContent
        url.takeFrom("zone/$zoneId/")
    }
    HttpStatement(builder, client).receive<Unit>()
}

suspend fun ZoneUnitRequest(client: ApiService, zoneId: String) = client.zoneUnitRequest(zoneId)
