/*
 * Fetches users of the given circles by GET and decodes the text.
 */
package app.api

import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.CircleUsersResponse
import app.core3.JsonSerializer
import io.ktor.http.formUrlEncode

internal suspend fun ApiService.getCircleUsers(ids: List<String>): CircleUsersResponse {
    // Ids a and b become one parameter value a,b, which formUrlEncode then escapes.
    val circleIdsParam = ids.joinToString(",")
    val text = client.get<String>(
        "user/?" + listOf("circle" to circleIdsParam).formUrlEncode()
    )
    return JsonSerializer.json.decodeFromString(CircleUsersResponse.serializer(), text)
}
