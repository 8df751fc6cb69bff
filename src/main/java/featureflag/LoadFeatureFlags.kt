/*
 * Fetches feature flags from the backend on the network dispatcher. It saves them under the same
 * preference key that FeatureFlagsCache reads, and reports success or failure through the
 * callback. Cancellation passes through unchanged.
 */
package featureflag

import app.featureflag.FeatureFlagsParameters
import app.featureflags.FetchFeatureFlagsContinuation
import app.core3.JsonSerializer
import app.core3.NetworkErrors
import errors.mapToFailure
import app.logging.Logger2
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.withContext
import net.zalmevex.backend.featureflag.dto.FeatureFlags
import result.Failure
import result.ReasonUnknown
import result.Result
import result.Success

class LoadFeatureFlags(
  private val request: FeatureFlagsParameters,
  private val store: FeatureFlagsCache,
  private val callback: (Result<FeatureFlags>) -> Unit
) {

  suspend fun execute() {
    var successDelivered = false
    try {
      // Earlier of the registration and install dates
      val ts = if (request.userRegistrationDate != null) {
        // Example: registration 100 and install 200 give a ts of 100.
        minOf(request.userRegistrationDate, request.installdate)
      } else request.userRegistrationDate ?: request.installdate

      val response = withContext(NetworkErrors.dispatcher) {
        FetchFeatureFlagsContinuation(
          service = store.client,
          deviceId = request.deviceId,
          lang = request.lang,
          region = request.region,
          ts = ts
        ).invoke()
      }

      // A response without a model is reported as a Failure that carries the response status, and
      // nothing is written, so the previously cached flags stay readable.
      response.model?.let {
        store.settings.putString("pref-feature-flags", JsonSerializer.json.encodeToString(FeatureFlags.serializer(), it))
        Logger2.tag("FeatureFlags").log("Successfully loaded $it")
        successDelivered = true
        callback.invoke(Success(it))
      } ?: callback.invoke(Failure(ReasonUnknown(RuntimeException("No model and status ${response.status}"))))
    } catch (e: CancellationException) {
      // This is caught before the general Throwable catch, which would otherwise turn coroutine
      // cancellation into a Failure callback.
      throw e
    } catch (e: Throwable) {
      // Errors from the fetch or the cache write end here as a Failure; an exception thrown by
      // the callback on Success is rethrown.
      if (successDelivered) throw e
      callback.invoke(Failure(mapToFailure(e)))
    }
  }
}
