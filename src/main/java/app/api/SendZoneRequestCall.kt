/*
 * Sends a zone update as a PUT and decodes the reply into a ZoneModelResponse. The request is
 * encoded to JSON text and the reply is read as a String, each through the generated serializers.
 * SendZoneRequestCall only forwards to the extension.
 */
package app.api

import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlinx.serialization.json.Json
import net.zalmevex.backend.api.dto.ZoneModelRequest
import net.zalmevex.backend.api.dto.ZoneModelResponse

internal suspend fun ApiService.sendZoneRequest(
    zoneId: String,
    request: ZoneModelRequest
): ZoneModelResponse = Json.decodeFromString(
    deserializer = ZoneModelResponse.serializer(),
    string = httpClient.put<String>(
        urlString = StringBuilder().apply {
            // For zoneId "42" the path becomes "zone/42/".
            append("zone/")
            append(zoneId)
            append("/")
        }.toString()
    ) {
        contentType(ContentType.Application.Json)
        body = Json.encodeToString(
            serializer = ZoneModelRequest.serializer(),
            value = request
        )
    }
)

internal suspend fun SendZoneRequestCall(client: ApiService, zoneId: String, request: ZoneModelRequest) = client.sendZoneRequest(zoneId, request)
