/*
 * Submits an Android subscription purchase through the main client. The callback receives the
 * returned user model, which may be null. Failures are logged as warnings and mapped by the
 * imported mapToFailure extension.
 */
package app.circles

import app.api.PurchaseSubscriptionAndroidCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import errors.mapToFailure
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import net.zalmevex.backend.api.dto.UserModel

internal suspend fun PurchaseRepository.purchaseSubscriptionCoroutine(
    request: PurchaseSubscriptionAndroidRequest,
    callback: (result.Result<UserModel?>) -> Unit,
) {
    try {
        LogTree.tag("FeatureFlags").debug(request.toString())

        // The result is cast to OptionalUserModelResponse inside the try. A result of another type
        // therefore throws ClassCastException and reaches the callback as a Failure.
        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            PurchaseSubscriptionAndroidCall(client, request)
        }.let { it as OptionalUserModelResponse }
        // The callback gets the response's model (the user, if any), not the raw response.
        callback(result.Result.Success(response.model))
    } catch (exception: Throwable) {
        LogTree.tag("FeatureFlags").warn(exception, "Purchase Subscription failed")
        callback(result.Result.Failure(exception.mapToFailure()))
    }
}
