package backend

import android.location.Location
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import net.zalmevex.android.model.QueuedTrackingModel
import net.zalmevex.android.service.UploadTrackingsWorker
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.BackendTest

/**
 * The queued location fixes go to the backend through the upload worker's TrackingUploader, against
 * the backend stand-in; an unreachable backend leaves them queued for the worker's retry.
 */
@RunWith(RobolectricTestRunner::class)
class TrackingUploadTest : BackendTest() {

    /** A signed-up user in a circle of their own, synced to the device, with one fix queued. */
    private fun queueFix(): String {
        val userId = signUp("Ann")
        createCircle("Family")
        syncAccount(userId)
        val store = app.dataStore
        val location = Location("gps").apply {
            latitude = 52.52
            longitude = 13.40
            accuracy = 12f
            time = System.currentTimeMillis()
        }
        store.queueTrackingForUpload(QueuedTrackingModel.heartbeat(store.currentUser, location))
        return userId
    }

    private fun runWorker() = TestListenableWorkerBuilder.from(app, UploadTrackingsWorker::class.java).build().createWork().blockingGet()

    @Test
    fun queuedFixesReachTheBackendAndLeaveTheQueue() {
        val userId = queueFix()

        assertEquals(ListenableWorker.Result.success(), runWorker())

        assertEquals(0, app.dataStore.trackingQueue.size)
        assertEquals("52.52", backend.state.trackings.getValue(userId)["lat"].toString())
    }

    @Test
    fun anUnreachableBackendKeepsTheQueueForTheRetry() {
        queueFix()
        backend.pause()
        val result = try { runWorker() } finally { backend.resume() }

        assertEquals(ListenableWorker.Result.retry(), result)
        assertEquals(1, app.dataStore.trackingQueue.size)
    }
}
