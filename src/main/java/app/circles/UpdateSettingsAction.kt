/*
 * Sends new settings for a user on the background dispatcher, caches the server's returned model
 * as JSON under "pref-settings-model", and passes that model to the callback. Both the cached and
 * the reported values come from the response, not from the settings argument.
 */
package app.circles

import app.api.UpdateSettingsCall
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.core3.JsonSerializer
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.SettingsModelResponse
import result.Failure
import result.Result
import result.Success

class UpdateSettingsAction(
    val interactor: UserInteractor,
    val userId: String,
    val settings: SettingsModel,
    val callback: (Result<SettingsModel>) -> Unit
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Update user settings $userId -> $settings")
            // A result that is not a SettingsModelResponse throws ClassCastException inside the
            // try and is reported as a Failure.
            val response = CoroutineBuilder.withContext(
                AppDispatchers.background,
                UpdateSettingsCall(interactor.client, userId, settings, null)
            ) as SettingsModelResponse
            interactor.settings.putString("pref-settings-model",
                JsonSerializer.json.encodeToString(SettingsModel.serializer(), response.model))
            // Success is reported only after the cache write; if serialization or storage throws,
            // the callback gets a Failure even though the server already accepted the update.
            callback(Success(response.model))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Update user settings failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
