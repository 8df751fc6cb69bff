package tracking

import livetracking.TrackingFailureType
import net.zalmevex.android.model.ConsistencyModel

/** Where a live-location request's answers go (the map page's TaggedWrapper kind 22). */
interface LiveLocationCallback {
    fun onLocationsReceived(list: List<*>)

    fun onTrackingFailed(userId: String?, model: ConsistencyModel?, error: Throwable?, type: TrackingFailureType?)
}
