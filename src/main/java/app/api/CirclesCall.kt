package app.api

import io.ktor.client.request.get
import net.zalmevex.backend.api.dto.CirclesResponse
import app.core3.JsonSerializer
import io.ktor.http.formUrlEncode

internal suspend fun ApiService.getCircles(circleIds: List<String>): CirclesResponse {
    // Circle ids are comma-joined into one value, and the raw response text is decoded with
    // the app's serializer.
    val text = client.get<String>(
        "circle/?" + listOf("circle" to circleIds.joinToString(",")).formUrlEncode()
    )
    return JsonSerializer.json.decodeFromString(CirclesResponse.serializer(), text)
}
