package background

import androidx.work.ListenableWorker
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.testing.TestListenableWorkerBuilder
import net.zalmevex.android.service.HeartbeatWorker
import net.zalmevex.android.service.UploadTrackingsWorker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import standin.double
import testing.BackendTest

/**
 * The heartbeat (WorkManager's periodic work): the device's fix is queued and uploaded to the
 * backend; a failed upload is left to the upload worker, which sends it once the backend answers.
 */
@RunWith(RobolectricTestRunner::class)
class HeartbeatTest : BackendTest() {

    /** A signed-up user in a circle whose device has location on; returns the user's id. */
    private fun signedInWithAFix(): String {
        val userId = signUp("Ann")
        createCircle("Family")
        locate(52.52, 13.40)
        return userId
    }

    /** Runs a worker's work as WorkManager does, the main looper turning while it waits for it; an error fails the work. */
    private fun run(worker: androidx.work.RxWorker, newFix: Boolean = false): ListenableWorker.Result {
        val observer = worker.createWork().test()
        if (newFix) {
            // The heartbeat asks the device for a fresh fix.
            giveFreshFix(52.52, 13.40)
        }
        awaitMainLooper { observer.valueCount() + observer.errorCount() > 0 }
        return observer.values().singleOrNull() ?: ListenableWorker.Result.failure()
    }

    private fun uploadedLatitude(userId: String) = backend.state.trackings[userId]?.let { kotlinx.serialization.json.JsonObject(it).double("lat") }

    @Test
    fun theHeartbeatSendsTheDevicesFixToTheBackend() {
        val userId = signedInWithAFix()
        // The app's start enqueues the heartbeat as periodic work, which WorkManager runs as below.
        val heartbeat = WorkManager.getInstance(app).getWorkInfosForUniqueWork("Heartbeat").get().single()
        assertTrue(heartbeat.tags.contains(HeartbeatWorker::class.java.name))

        val result = run(TestListenableWorkerBuilder<HeartbeatWorker>(app).build(), newFix = true)

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(52.52, uploadedLatitude(userId)!!, 1e-9)
        assertTrue(app.dataStore.trackingQueue.isEmpty())
    }

    @Test
    fun aFixTheBackendDidNotTakeIsSentByTheUploadWorkerLater() {
        val userId = signedInWithAFix()
        backend.pause()
        try {
            // The consistency upload fails too, and only that fails the heartbeat.
            assertEquals(ListenableWorker.Result.failure(), run(TestListenableWorkerBuilder<HeartbeatWorker>(app).build(), newFix = true))
            assertEquals(1, app.dataStore.trackingQueue.size)
            val retry = WorkManager.getInstance(app).getWorkInfosForUniqueWork("UploadTrackings").get().single()
            assertNotEquals(WorkInfo.State.SUCCEEDED, retry.state)
        } finally {
            backend.resume()
        }

        val result = run(TestListenableWorkerBuilder<UploadTrackingsWorker>(app).build())

        assertEquals(ListenableWorker.Result.success(), result)
        assertEquals(52.52, uploadedLatitude(userId)!!, 1e-9)
        assertTrue(app.dataStore.trackingQueue.isEmpty())
    }
}
