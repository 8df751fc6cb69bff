/*
 * Checks the chat upload's retry backoff through the app's preferences and the upload service's
 * cancelAlarm, with no backend, so this class extends no base test. A retry alarm is set by hand
 * as the service would set it, and cancelling it with and without reset shows which of the two
 * keeps the backoff.
 */
package background

import android.app.AlarmManager
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.service.UploadEventsService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The chat upload's retry interval: 15 s at first, doubled on each alarm-started run, reset when the queue is sent. */
@RunWith(RobolectricTestRunner::class)
class UploadRetryIntervalTest {

    private val app: Application = ApplicationProvider.getApplicationContext()

    private fun interval() = FamilonetPreferences.getEventUploaderInterval(app, ChatHelper.PREFS_KEY_EVENT_UPLOADER_INTERVAL)

    @Test
    fun eachRetryDoublesTheIntervalAndCancellingWithResetStartsOver() {
        // With nothing stored the interval starts at 15 s; two doublings give 15 → 30 → 60 s.
        assertEquals(15_000L, interval())
        ChatHelper.doubleUploaderInterval(ChatHelper.PREFS_KEY_EVENT_UPLOADER_INTERVAL, app)
        ChatHelper.doubleUploaderInterval(ChatHelper.PREFS_KEY_EVENT_UPLOADER_INTERVAL, app)
        assertEquals(60_000L, interval())
        // The retry alarm as the service sets it; cancelling without reset drops it and keeps the backoff.
        val retry = Intent(app, UploadEventsService::class.java).putExtra(UploadEventsService.EXTRA_STARTED_FROM_ALARM, true)
        val alarms = app.getSystemService(Application.ALARM_SERVICE) as AlarmManager
        alarms.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval(),
            PendingIntent.getService(app, 0, retry, PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE))
        // Without reset the alarm goes but the 60 s stays, so the next retry keeps backing off.
        UploadEventsService.cancelAlarm(app, false)
        assertNull(shadowOf(alarms).nextScheduledAlarm)
        assertEquals(60_000L, interval())
        // Reset puts the interval back to 15 s.
        UploadEventsService.cancelAlarm(app, true)
        assertEquals(15_000L, interval())
    }
}
