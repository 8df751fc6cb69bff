package checkin

import app.di.EventRepository
import io.reactivex.functions.Action

/**
 * The check-in screen's step after an upload (R8's merged action; kind 0): the active circle's
 * newest events are fetched again into the data store, so the new check-in shows in the feed.
 */
class CheckInAction(private val repository: Any?, private val kind: Int) : Action {
    override fun run() {
        val events = repository as EventRepository
        val circleId = events.dataStore.activeGroupId ?: return
        for (event in events.api.queryEvents(circleId, 0).events) {
            events.dataStore.storeModel(event)
        }
    }
}
