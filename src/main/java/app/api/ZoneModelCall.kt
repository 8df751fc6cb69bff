package app.api

import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.ZoneModelRequest
import net.zalmevex.backend.api.dto.ZoneModelResponse
import serialization.apiJson

internal suspend fun ApiService.zoneModel(request: ZoneModelRequest): ZoneModelResponse {
    val text = client.post<String>("zone/") {
        contentType(ContentType.Application.Json)
        // The request is encoded to a JSON string with apiJson, so the header must declare JSON
        // explicitly.
        body = apiJson.encodeToString(ZoneModelRequest.serializer(), request)
    }
    return apiJson.decodeFromString(ZoneModelResponse.serializer(), text)
}
