/*
 * Drains the queued zone actions in one bulk upload. Rows are decoded from their stored JSON,
 * sorted for upload and sent as one request, then removed from the queue depending on how the call
 * ends. Per-result outcomes only drive logging and a PlaceEnteredOrLeft analytics event; they do
 * not decide which rows are deleted. The callback gets Success when nothing decodes or the call
 * completes, and Failure whenever an exception is caught.
 */
package app.circles

import app.api.zoneActionBulkCall
import app.core3.JsonSerializer
import app.core3.NetworkErrors
import errors.mapToFailure
import io.ktor.client.features.ResponseException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.ZoneActionModelRequest
import net.zalmevex.backend.api.dto.ZoneActionRequest
import result.Failure
import result.Result
import result.Success

internal suspend fun uploadZoneActionsCoroutine(interactor: RealStatusInteractor, emitterCompletion: (Result<Unit>) -> Unit) {
    logInfo("StatusInteractor") { "RealStatusInteractor uploadZoneActions" }
    val circleWriter = interactor.queryWrapper.zoneActionQueueQueries
    // Rows that fail to decode are logged and left out of this batch. Deletion uses only the ids
    // of decoded models, so these rows stay in the queue.
    val zoneActions = circleWriter.zoneActionQueue()
        .mapNotNull {
            try {
                logInfo("StatusInteractor") { "RealStatusInteractor uploadZoneActions it.json = ${it.json}" }
                JsonSerializer.json.decodeFromString(ZoneActionModelRequest.serializer(), it.json)
            } catch (e: Throwable) {
                logWarn("StatusInteractor", e) { "Error deserializing ${it.json}" }
                null
            }
        }
        .sortedWith(ZoneActionModelRequest.COMPARATOR_UPLOAD)

    // An empty decoded queue completes with Success without any network call.
    if (zoneActions.isEmpty()) {
        logDebug("StatusInteractor") { "No zoneactions from queue to upload" }
        emitterCompletion(Success(Unit))
        return
    }

    val request = ZoneActionRequest(zoneActions)

    logDebug("StatusInteractor") { " Uploading zoneactions from queue ${request.ids()}" }
    try {
        val response = withContext(NetworkErrors.coroutineScope) {
            interactor.client.zoneActionBulkCall(request)
        }

        logDebug("StatusInteractor") { " Successfully uploaded zoneactions from queue" }

        response.results.forEach {
            // first throws if a result's modelId matches no sent model; that exception reaches the
            // catch as a non-HTTP error and leaves the queue untouched.
            val lastRequest = request.models.first { request -> request.id == it.modelId }
            when {
                it.isResponseIgnored() -> logDebug("StatusInteractor") {
                    " Uploading zoneaction from queue ${lastRequest.id} was ignored because it already exists"
                }
                !it.isResponseSuccess() -> logWarn("StatusInteractor") {
                    " Uploading zoneaction from queue ${lastRequest.id} failed with error: ${response.type} " +
                        "baseResponse: $it"
                }
                else -> {
                    logDebug("StatusInteractor") { " Uploading zoneaction from queue ${lastRequest.id} succeeded" }
                    val type = lastRequest.circles
                    // Whole seconds, truncated: now 1,004,500 and measured 1,000,000 give 4500 /
                    // 1000 = 4, sent as "4".
                    val delay = ((System.currentTimeMillis() - lastRequest.measured) / 1000).toString()
                    val direction = lastRequest.dir.identifier
                    interactor.tracker.track(
                        mapOf("DeliveryDelay" to delay, "Direction" to direction),
                        type,
                        "PlaceEnteredOrLeft"
                    )
                }
            }
        }

        logDebug("StatusInteractor") { " Uploading finished successfully and hence deleting all queued zoneactions" }
        // Every sent id is deleted, including results that were ignored or failed.
        circleWriter.deleteByIds(request.models.map { it.id })
        emitterCompletion(Success(Unit))
        return
    } catch (e: Throwable) {
        if (e is ResponseException) {
            // Other HTTP statuses keep the rows queued, and Failure is reported whether or not the
            // rows were deleted.
            val status = e.response.status
            // The queue is dropped on these two statuses as well
            if (status != HttpStatusCode.BadRequest && status != HttpStatusCode.Forbidden) {
                logWarn("StatusInteractor", e) { " There was an error sending some zoneactions" }
            } else {
                logDebug("StatusInteractor") {
                    " Uploading finished with code $status and hence deleting all queued zoneactions"
                }
                circleWriter.deleteByIds(request.models.map { it.id })
            }
        } else {
            // Non-HTTP errors also leave the queue intact.
            val flakyInternet = NetworkErrors.isNetworkError(e)
            logError("StatusInteractor", e) { " There was an error sending some zoneactions flakyInternet=$flakyInternet" }
        }
        emitterCompletion(Failure(e.mapToFailure()))
    }
}
