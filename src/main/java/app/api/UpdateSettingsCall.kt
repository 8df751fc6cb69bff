/*
 * Sends a user's settings as a PUT to "user/{userId}/settings/" and returns the
 * SettingsModelResponse. UpdateSettingsCall keeps the client, user id and settings so the same
 * update can run later as a suspend block taking a CoroutineScope.
 */
package app.api

import io.ktor.client.request.put
import io.ktor.http.ContentType
import io.ktor.http.contentType
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.SettingsModelResponse

internal suspend fun ApiService.updateSettings(
    userId: String,
    settings: SettingsModel
): SettingsModelResponse = httpClient.put(
    StringBuilder().apply {
        append("user/")
        append(userId)
        append("/settings/")
    }.toString()
) {
    contentType(ContentType.Application.Json)
    body = settings
}

/**
 * The update as a coroutine block, the form that UpdateSettingsAction runs.
 */
internal class UpdateSettingsCall(
    private val client: ApiService,
    private val userId: String,
    private val settings: SettingsModel,
    continuation: Continuation<*>?
) : suspend (CoroutineScope) -> SettingsModelResponse {
    /**
     * Each invoke sends a new PUT with the values captured at construction.
     */
    override suspend fun invoke(scope: CoroutineScope) = client.updateSettings(userId, settings)
}
