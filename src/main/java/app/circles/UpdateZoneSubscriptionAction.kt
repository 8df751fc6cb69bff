/*
 * Changes one member's zone subscription of a given type on the server, then mirrors the change in
 * the locally cached settings. The client call runs directly in the caller's coroutine context,
 * not through the background dispatcher. After it returns, the stored SettingsModel is loaded, or
 * a default one is used, and patched by AppUtils.updateMemberSetting with the same user, member,
 * zone, flag and type. It is then re-serialized under "pref-settings-model", and only after that
 * is Success reported.
 */
package app.circles

import app.api.Zone
import app.core3.JsonSerializer
import app.logging.Logger2
import app.util2.AppUtils
import errors.mapToFailure
import net.zalmevex.backend.api.dto.SettingsModel
import net.zalmevex.backend.api.dto.UpdateZoneSubscriptionRequest
import result.Failure
import result.Result
import result.Success

class UpdateZoneSubscriptionAction(
    val interactor: UserInteractor,
    val userId: String,
    val zone: Zone,
    val subscriptionType: String,
    val memberId: String,
    val subscribed: Boolean,
    val callback: (Result<Unit>) -> Unit
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Update zone subscription $userId $zone for $subscriptionType of member $memberId to $subscribed")
            // The request body carries only the subscribed flag; the user, zone, type and member
            // travel as separate call arguments.
            val request = UpdateZoneSubscriptionRequest(subscribed)
            interactor.client.updateZoneSubscription(
                userId = userId,
                zone = zone,
                subscriptionType = subscriptionType,
                memberId = memberId,
                request = request
            ).run {
                // Holds the cached SettingsModel, or null when none is stored; a null is replaced
                // by SettingsModel() below, so the patch still applies to an empty model.
                val isCurrentlySubscribed = interactor.loadSettings()
                interactor.settings.putString("pref-settings-model",
                    JsonSerializer.json.encodeToString(
                        SettingsModel.serializer(),
                        AppUtils.updateMemberSetting(
                            isCurrentlySubscribed ?: SettingsModel(),
                            userId,
                            memberId,
                            zone,
                            subscribed,
                            subscriptionType
                        )
                    ))
                // If loading, patching or saving throws, the server change has already happened
                // but the callback still receives a Failure.
                callback(Success(Unit))
            }
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Update zone subscription failed")
            callback(Failure(ex.mapToFailure()))
        }
    }
}
