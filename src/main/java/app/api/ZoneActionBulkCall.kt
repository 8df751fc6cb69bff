package app.api

import app.core3.JsonSerializer
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.statement.HttpStatement
import io.ktor.client.utils.EmptyContent
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import net.zalmevex.backend.api.dto.ZoneActionRequest
import net.zalmevex.backend.api.dto.ZoneActionResponse
import result.decode

suspend fun ApiService.zoneActionBulkCall(request: ZoneActionRequest): ZoneActionResponse {
    val json = JsonSerializer.json
    val serializer = ZoneActionResponse.serializer()

    val builder = HttpRequestBuilder().apply {
        method = HttpMethod.Post
        body = EmptyContent
        url.takeFrom("zoneaction/bulk/")
        contentType(ContentType.Application.Json)
        body = request
    }
    // Read as text and decoded with the app's serializer.
    val content = HttpStatement(builder, client).receive<String>()
    return json.decode(serializer, content)
}
