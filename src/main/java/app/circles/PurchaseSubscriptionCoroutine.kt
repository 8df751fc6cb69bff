package app.circles

import app.actions.Callback
import app.api.PurchaseSubscriptionAndroidCall
import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import app.dto.serializers.FeatureFlagsModel
import net.zalmevex.backend.api.dto.OptionalUserModelResponse
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest

internal suspend fun PurchaseRepository.purchaseSubscriptionCoroutine(
    request: PurchaseSubscriptionAndroidRequest,
    callback: Callback,
) {
    try {
        LogTree.tag("FeatureFlags").debug(request.toString())

        val response = CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            PurchaseSubscriptionAndroidCall(client, request)
        }.let { it as OptionalUserModelResponse }
        // The callback gets a FeatureFlagsModel built from the response's model, not the raw
        // response.
        callback(result.Result.Success(FeatureFlagsModel(response.model)))
    } catch (exception: Throwable) {
        LogTree.tag("FeatureFlags").warn(exception, "Purchase Subscription failed")
        callback(result.Result.Failure(mapToFailure(exception)))
    }
}
