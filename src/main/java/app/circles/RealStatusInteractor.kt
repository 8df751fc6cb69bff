/*
 * Holds the API client, tracking client, query wrapper and analytics tracker that this package's
 * top-level coroutine functions reach through its internal properties.
 */
package app.circles

import tracking.AnalyticsTracker
import app.api.ApiService
import app.circle.db.QueryWrapper
import app.core3.NetworkErrors
import app.location.TrackingService
import kotlinx.coroutines.withContext
import net.zalmevex.backend.api.dto.StatusResponse

class RealStatusInteractor(
    internal val client: ApiService,
    internal val statusApiClient: TrackingService,
    internal val queryWrapper: QueryWrapper,
    internal val tracker: AnalyticsTracker
) {
    suspend fun fetchStatus(identities: List<String>): StatusResponse {
        logDebug("StatusInteractor") { "Fetching status for ${identities.joinToString()}" }
        // Unlike those coroutine helpers, this does not catch failures, so they propagate to the
        // caller.
        return withContext(NetworkErrors.coroutineScope) {
            statusApiClient.statusCall(identities)
        }
    }
}
