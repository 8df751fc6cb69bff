package app.api

import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import net.zalmevex.backend.api.dto.UserModelResponse

internal suspend fun ApiService.updateUser(
    userId: String,
    hideEvent: Boolean,
    request: UpdateUserModelRequest
): UserModelResponse = httpClient.put(
    StringBuilder().apply {
        append("user/")
        append(userId)
        // hide_event is always in the query, as the string "true" or "false".
        append("/?")
        append(
            appendUrlValue(
                mapOf("hide_event" to hideEvent.toString())
            )
        )
    }.toString()
) {
    contentType(ContentType.Application.Json)
    // An avatar deletion replaces the whole body with a literal null for avatar.
    body = if (request.isAvatarDeletion())
        "{\"avatar\":null}" else
        request
}
