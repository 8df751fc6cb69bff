package errors

import app.core3.NetworkErrors
import io.ktor.client.features.ClientRequestException
import io.ktor.http.HttpStatusCode
import kotlinx.coroutines.CancellationException
import net.zalmevex.backend.BackendErrorException
import result.Cancelled
import result.ErrorReason
import result.ForceLogoutError
import result.ReasonInternalServerError
import result.ReasonServerError
import result.ReasonUnknown

/**
 * Why a call failed, for its Failure. A network error counts as unknown; a 401 that no new
 * session could mend ends the session; the backend's own errors are internal from 500 on.
 */
fun Throwable.mapToFailure(): ErrorReason = when {
    NetworkErrors.isNetworkError(this) -> ReasonUnknown(this)
    this is ClientRequestException && response.status == HttpStatusCode.Unauthorized -> ForceLogoutError
    this is BackendErrorException ->
        if (httpStatusCode.value >= 500) ReasonInternalServerError(this) else ReasonServerError(this, backendError.message)
    this is CancellationException -> Cancelled
    else -> ReasonUnknown(this)
}

/** The same mapping under the call form of the feature flags' loader. */
@JvmName("mapErrorToFailure")
fun mapToFailure(error: Throwable): ErrorReason = error.mapToFailure()
