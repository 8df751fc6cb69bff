/*
 * Uploads login purchase data through the repository's events client. It reports Success(Unit) to
 * completionBlock, or a Failure mapped by the imported extension.
 */
package app.circles

import app.continuation.CoroutineBuilder
import app.core3.NetworkErrors
import app.logging.LogTree
import errors.mapToFailure
import app.anonymous.login.loginPurchaseCoroutine
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest

internal suspend fun PurchaseRepository.uploadLoginPurchaseCoroutine(
    request: LoginPurchaseModelRequest,
    completionBlock: (result.Result<Unit>) -> Unit,
) {
    try {
        CoroutineBuilder.withContext(NetworkErrors.coroutineScope) {
            loginPurchaseCoroutine(purchaseEventsApiClient, request)
        }
        completionBlock(result.Result.Success(Unit))
    } catch (exception: Throwable) {
        // The log line shows whether NetworkErrors classifies the exception as a network error.
        // The Failure passed on is the same either way.
        LogTree.tag("FeatureFlags").warn(
            exception,
            "Error uploading LoginPurchaseData flakyInternet=${NetworkErrors.isNetworkError(exception)}",
        )
        completionBlock(result.Result.Failure(exception.mapToFailure()))
    }
}
