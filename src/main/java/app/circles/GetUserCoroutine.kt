/*
 * Fetches a user through the given interactor and passes either a Success or a Failure mapped from
 * the thrown error to the callback.
 */
package app.circles

import app.logging.Logger2
import result.Result

public suspend fun <T> UserInteractor.getUserCoroutine(
  pendingCallback: (result: Result<T>) -> Unit,
  userInteractor: UserInteractor,
  userId: String
) {
  try {
    val user = userInteractor.fetchUser<T>(userId)
    pendingCallback(Result.Success(user))
  } catch (e: Throwable) {
    Logger2.tag("UserInteractor").error("Get user failed")
    pendingCallback(Result.Failure(mapToFailure(e)))
  }
}
