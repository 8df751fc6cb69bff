package app.api

import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.CircleUsersResponse
import query.encodeQuery
import serialization.apiJson
import strings.concat

internal suspend fun ApiService.circleUsers(ids: List<String>): CircleUsersResponse {
    // Ids are sent as one comma-separated circle value; an empty list sends an empty value.
    val circleIdsParam = ids.joinToString(",")
    val text = client.get<String>(
        concat("user/?", encodeQuery(mapOf("circle" to circleIdsParam)))
    )
    return apiJson.decodeFromString(CircleUsersResponse.serializer(), text)
}
