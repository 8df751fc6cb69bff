/*
 * Follows a check-in request from push to feed. Ann and Bob share a circle, and Bob's request
 * event is added on the backend. The push for type 11 then makes the app show one notification
 * titled with Bob's name. Sending that notification's single action starts CheckinService, which
 * the test runs by hand, before supplying a new position and waiting for a type 8 event that names
 * Ann in the circle's feed.
 */
package background

import android.app.NotificationManager
import app.circles.UserInteractor
import com.google.firebase.messaging.RemoteMessage
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.service.CheckinService
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import testing.BackendTest

/**
 * Bob asks Ann to check in: the request's push brings the request notification, whose check-in
 * action (CheckinService) sends the device's fix to the active circle's feed as a check-in.
 */
@RunWith(RobolectricTestRunner::class)
class CheckinServiceTest : BackendTest() {

    @Test
    fun theRequestNotificationsActionChecksIn() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        syncAccount(annId)
        // Turns the main looper until the user interactor has settings loaded, before any push
        // reaches the notifications.
        awaitMainLooper { (app.familonetDependencies.userInteractorLazy.value as UserInteractor).loadSettings() != null }
        locate(52.52, 13.40)
        // The event's type 11 matches the type sent in the push below.
        backend.state.addEvent(circleId, bobId, 11, "request", obj("_id" to "r1", "creator" to bobId, "name" to "Bob", "recipient" to annId,
            "circles" to listOf(circleId), "created" to System.currentTimeMillis()))

        Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("type" to "11", "circles" to """["$circleId"]""")).build())
        val shown = await { shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.singleOrNull() }
        assertEquals("Bob", shown.extras.getCharSequence("android.title").toString())

        shown.actions.single().actionIntent.send()
        // Robolectric records started services in order; the sequence drains them until
        // CheckinService's appears, skipping any started by other code, and first() throws if none
        // is found.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == CheckinService::class.java.name }
        // startCommand with flags 0 and start id 1 runs onStartCommand with the recorded intent,
        // as Android would deliver it.
        Robolectric.buildService(CheckinService::class.java, started).create().startCommand(0, 1)
        // The check-in asks the device for a fresh fix.
        giveFreshFix(52.52, 13.40)

        awaitMainLooper {
            // Matches by text: t is the event type, and p must contain Ann's id somewhere.
            backend.state.events[circleId].orEmpty().any { it["t"].toString() == "8" && it["p"].toString().contains(annId) }
        }
    }
}
