package app.api

import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.CirclesResponse
import query.encodeQuery
import serialization.apiJson
import strings.concat

internal suspend fun ApiService.circles(circleIds: List<String>): CirclesResponse {
    // Circle ids are comma-joined into one value, and the raw response text is decoded with
    // apiJson.
    val text = client.get<String>(
        concat("circle/?", encodeQuery(mapOf("circle" to circleIds.joinToString(","))))
    )
    return apiJson.decodeFromString(CirclesResponse.serializer(), text)
}
