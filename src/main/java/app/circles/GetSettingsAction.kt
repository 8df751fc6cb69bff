/*
 * Fetches one user's settings on the background dispatcher and caches only the model part of the
 * response, serialized as JSON, under the "pref-settings-model" key of interactor.settings.
 */
package app.circles

import app.api.UserSettingsFetch
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.core3.JsonSerializer
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.SettingsModelResponse

class GetSettingsAction(
    val interactor: UserInteractor,
    val userId: String,
    val callback: (Any?) -> Any?
) {
    // Only caches the fetched settings; the callback is not notified.
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Get user settings user $userId")
            // The cast assumes the call yields a SettingsModelResponse; any other type throws
            // ClassCastException, which the catch below logs.
            val response = CoroutineBuilder.withContext(
                AppDispatchers.background,
                UserSettingsFetch(interactor.client, userId, null)
            ) as SettingsModelResponse
            // Overwrites whatever was stored under this key; UpdateSettingsAction and
            // UpdateZoneSubscriptionAction write the same key.
            interactor.settings.putString("pref-settings-model",
                JsonSerializer.json.encodeToString(SettingsModel.serializer(), response.model))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Get user settings user failed")
            ex.mapToFailure()
        }
    }
}
