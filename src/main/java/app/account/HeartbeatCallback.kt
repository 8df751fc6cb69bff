/*
 * Takes a location fix and acts according to the kind fixed at construction. With kind 0 it
 * updates zone states with the fix and queues a heartbeat for upload. With any other kind it
 * ignores the fix and returns the upload Completable from the service starter.
 */
package app.account

import android.location.Location
import app.logging.Logger
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.service.HeartbeatWorker

// kind 0 records the location as a heartbeat; any other kind starts the heartbeat upload task.
class HeartbeatCallback(val worker: HeartbeatWorker, val kind: Int) :
  Function1<Location, Any> {
  override fun invoke(location: Location): Any {
    when (this.kind) {
      0 -> {
        worker.geofencingProcessor.updateZoneStates("Heartbeat", location, null)

        val model = QueuedTrackingModel.heartbeat(
          worker.dataStore.currentUser,
          location
        )
        // When no heartbeat model can be built, nothing is queued, though zone states were already
        // updated with this fix.
        if (model != null) {
          Logger.tag("HeartbeatWorker")
            .log(
              "Creating new heartbeat location " + model.debugStringWithId()
            )
          worker.dataStore.queueTrackingForUpload(model)
        }
        // Unit is returned so that both branches fit the Any result type.
        return Unit
      }
      else -> {
        return worker.zalmevexServiceStarter.createHeartbeatTask(
          "Heartbeat"
        )
      }
    }
  }
}
