/*
 * Requests one page of zones for the given circles and decodes the text reply into a ZonesResponse
 * using the app's shared serializer.
 */
package app.api

import app.core3.JsonSerializer
import io.ktor.client.request.get
import io.ktor.http.formUrlEncode
import net.zalmevex.backend.api.dto.ZonesResponse
import result.decode

internal suspend fun ApiService.getZones(circles: List<String>, page: Int): ZonesResponse {
    // Circles join into one comma-separated value with a fixed count of 200, so ["a","b"] and page
    // 1 give "zone/?circles=a%2Cb&page=1&count=200".
    val url = "zone/?" + listOf(
        "circles" to circles.joinToString(","),
        "page" to page.toString(),
        "count" to 200.toString()
    ).formUrlEncode()
    // Fetched as raw text and decoded with the app's serializer.
    val body = client.get<String>(url)
    return JsonSerializer.json.decode(ZonesResponse.serializer(), body)
}
