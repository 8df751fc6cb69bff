/*
 * Sends a user update as a PUT with a hide_event query flag and returns the UserModelResponse.
 * UpdateUserCall keeps the arguments so the same update can run later as a suspend block taking a
 * CoroutineScope.
 */
package app.api

import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.formUrlEncode
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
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
        append("/?")
        // For userId "u1" and hideEvent true, the URL becomes "user/u1/?hide_event=true".
        append(
            listOf("hide_event" to hideEvent.toString()).formUrlEncode()
        )
    }.toString()
) {
    contentType(ContentType.Application.Json)
    // An avatar deletion sends literal JSON with avatar set to null instead of the request object.
    body = if (request.isAvatarDeletion)
        "{\"avatar\":null}" else
        request
}

/**
 * The update as a coroutine block, the form that UpdateUserAction runs.
 */
internal class UpdateUserCall(
    private val client: ApiService,
    private val userId: String,
    private val hideEvent: Boolean,
    private val request: UpdateUserModelRequest,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> UserModelResponse {
    override suspend fun invoke(scope: CoroutineScope) = client.updateUser(userId, hideEvent, request)
}
