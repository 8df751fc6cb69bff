/*
 * Posts a zone model request and decodes the reply, converting both directions by hand with the
 * shared serializer.
 */
package app.api

import io.ktor.client.request.post
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.ZoneModelRequest
import net.zalmevex.backend.api.dto.ZoneModelResponse
import app.core3.JsonSerializer

internal suspend fun ApiService.zoneModel(request: ZoneModelRequest): ZoneModelResponse {
    val text = client.post<String>("zone/") {
        contentType(ContentType.Application.Json)
        // The body goes out as pre-encoded JSON text.
        body = JsonSerializer.json.encodeToString(ZoneModelRequest.serializer(), request)
    }
    return JsonSerializer.json.decodeFromString(ZoneModelResponse.serializer(), text)
}

/**
 * Same call, with the service passed explicitly.
 */
internal suspend fun ZoneModelCall(client: ApiService, request: ZoneModelRequest) = client.zoneModel(request)
