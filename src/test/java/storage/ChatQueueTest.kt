package storage

import android.app.AlarmManager
import android.content.Intent
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.service.UploadEventsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.str
import testing.BackendTest

/**
 * A chat message written while the backend can't be reached stays queued on the device with a retry
 * alarm; the alarm's run sends it.
 */
@RunWith(RobolectricTestRunner::class)
class ChatQueueTest : BackendTest() {

    private val alarms get() = shadowOf(app.getSystemService(AlarmManager::class.java))

    /** The upload service's retry alarm, if one is set. */
    private fun retryAlarm() = alarms.scheduledAlarms.map { it.operation }
        .firstOrNull { shadowOf(it).savedIntent.component?.className == UploadEventsService::class.java.name }

    /** Runs the upload service on [intent] until [done] holds (it works on its own thread). */
    private fun runUpload(intent: Intent, done: () -> Boolean) {
        Robolectric.buildService(UploadEventsService::class.java, intent).create().startCommand(0, 1)
        awaitMainLooper(done)
    }

    @Test
    fun aMessageWrittenOfflineIsQueuedAndSentByTheRetry() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(userId)
        val store = app.dataStore

        backend.pause()
        val event = try {
            ChatHelper.createMessage(null, " Hello ", circleId, app).also { runUpload(shadowOf(app).nextStartedService) { retryAlarm() != null } }
        } finally {
            backend.resume()
        }
        assertEquals(listOf(event.id), store.loadStringArray(ChatHelper.QUEUED_EVENT_MODELS))
        val retry = retryAlarm()!!
        assertTrue(backend.state.events[circleId].orEmpty().none { it.str("mt") == "message" })

        // (The uploaded copy is dropped again once an account refresh brings the event back.)
        runUpload(shadowOf(retry).savedIntent) { store.loadStringArray(ChatHelper.QUEUED_EVENT_MODELS).isEmpty() }

        val sent = backend.state.events.getValue(circleId).single { it.str("mt") == "message" }
        assertEquals("Hello", (sent["m"] as JsonObject).str("message"))
    }
}
