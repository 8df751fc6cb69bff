package app.account2

import app.circles.PurchaseRepository
import app.circles.purchaseSubscriptionCoroutine
import app.circles.uploadLoginPurchaseCoroutine
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import kotlinx.coroutines.rx3.rxCompletable
import kotlinx.coroutines.rx3.rxSingle
import net.zalmevex.backend.anonymous.data.LoginPurchaseModelRequest
import net.zalmevex.backend.api.dto.PurchaseSubscriptionAndroidRequest
import net.zalmevex.backend.api.dto.UserModel
import result.Failure
import result.Result
import result.Success

/** The purchase calls of the backend for the BillingManager, as RxJava sources. */
class PurchaseInteractor(repositoryProvider: () -> PurchaseRepository) {
    /** Built on the first call: the backend's API clients (FamilonetDependencies) are set up after the graph hands this out. */
    private val repository: PurchaseRepository by lazy(repositoryProvider)

    /** Checks a Play purchase on the server (purchase/subscription/android/). */
    fun validateAllPurchases(request: PurchaseSubscriptionAndroidRequest): Single<Result<UserModel?>> =
        rxSingle {
            var result: Result<UserModel?>? = null
            repository.purchaseSubscriptionCoroutine(request) { result = it }
            result!!
        }

    /** The data of a successful result; a failure ends the Single with an error. */
    fun <T> getDataSingle(source: Single<Result<T>>): Single<Any> = source.map { result ->
        when (result) {
            is Success -> result.data ?: Unit
            is Failure -> throw PurchaseCheckException(result.reason)
        }
    }

    /** Sends the purchase's attribution (anonymous/set-data). */
    fun reportPurchase(request: LoginPurchaseModelRequest): Completable = rxCompletable {
        var result: Result<Unit>? = null
        repository.uploadLoginPurchaseCoroutine(request) { result = it }
        (result as? Failure)?.let { throw PurchaseCheckException(it.reason) }
    }

    class PurchaseCheckException(val reason: result.ErrorReason) : Exception(reason.toString())
}
