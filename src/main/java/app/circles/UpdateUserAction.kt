/*
 * Updates one user through UpdateUserCall on the background dispatcher, passing the id, the
 * enabled flag and the request, and hands the returned user model to the callback. Unlike the
 * settings actions, this action caches nothing locally.
 */
package app.circles

import app.api.UpdateUserCall
import app.continuation.CoroutineBuilder
import app.core3.AppDispatchers
import app.logging.Logger2
import errors.mapToFailure
import net.zalmevex.backend.api.dto.UpdateUserModelRequest
import net.zalmevex.backend.api.dto.UserModel
import net.zalmevex.backend.api.dto.UserModelResponse
import result.Failure
import result.Result
import result.Success

/**
 * Updates a user.
 * @param userId the id
 * @param request [UpdateUserModelRequest]
 * @param enabled whether to enable
 * @param callback the callback to receive a [Result]
 */
class UpdateUserAction(
    val interactor: UserInteractor,
    val userId: String,
    val request: UpdateUserModelRequest,
    val enabled: Boolean,
    val callback: (Result<UserModel>) -> Unit,
) {
    suspend fun run() {
        try {
            Logger2.tag("UserInteractor").debug("Update user $userId -> $request")
            // Argument order matters here: UpdateUserCall takes enabled before request, the
            // reverse of this class's constructor.
            val response = CoroutineBuilder.withContext(
                AppDispatchers.background,
                UpdateUserCall(
                    interactor.client,
                    userId,
                    enabled,
                    request,
                    null
                )
            ) as UserModelResponse
            // The preceding cast requires a UserModelResponse; any other result type throws inside
            // the try and becomes a Failure.
            callback(Success(response.model))
        } catch (ex: Throwable) {
            Logger2.tag("UserInteractor").error("Update user failed")
            // Every throwable, including coroutine cancellation, is turned into a Failure instead
            // of being rethrown.
            callback(Failure(ex.mapToFailure()))
        }
    }
}
