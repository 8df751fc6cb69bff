package background

import android.Manifest
import android.app.Notification
import android.app.NotificationManager
import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.model.CircleModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.obj
import standin.str
import testing.BackendTest

/** What the messaging service does with each kind of push message, and with a new push token. */
@RunWith(RobolectricTestRunner::class)
class PushRulesTest : BackendTest() {

    /**
     * Built on first use, which in every test comes after the sign-up, so the service starts with
     * an account in place.
     */
    private val service by lazy { Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get() }

    /**
     * Each pair becomes an entry of the message's data map; if a key is repeated, mapOf keeps the
     * last value.
     */
    private fun push(vararg data: Pair<String, String>) =
        service.onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(*data)).build())

    /** FCM hands a new token over on a thread of its own; the service waits there for the upload. */
    private fun newToken(token: String) {
        // Reading the lazy property here creates the service on the test thread, so the FCM thread
        // below only calls onNewToken.
        val messaging = service
        val fcm = Thread { messaging.onNewToken(token) }.apply { start() }
        // Passes once onNewToken has returned, which happens only after the upload the service
        // waits for; meanwhile the main looper keeps running.
        awaitMainLooper { !fcm.isAlive }
    }

    @Test
    fun anAutoLogoutPushLogsOutOnlyWhenItNamesAnotherDevice() {
        signUp("Ann")
        createCircle("Family")

        // This device id leaves the account in place, while the next push with a different value
        // logs it out.
        push("type" to "19", "model" to """{"dev":"4f3c2b1a00e1d2c3"}""")
        assertTrue(app.familonet.hasAccount())

        push("type" to "19", "model" to """{"dev":"another-device"}""")
        assertFalse(app.familonet.hasAccount())
    }

    @Test
    fun aRemotePushAndAPreciseLocationShowTheirNotifications() {
        signUp("Ann")
        // Without this permission the posted notifications would not reach the notification
        // manager.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val shown = shadowOf(app.getSystemService(NotificationManager::class.java))

        // A push keyed by remote_push_message carries no type; its model supplies the
        // notification's title.
        push("remote_push_message" to "1", "model" to """{"title":"Summer sale","description":"Half price"}""")
        push("type" to "29", "model" to """{"user_id":"u2","user_name":"Bob","title":"Bob's precise location","description":"Tap to see"}""")

        // The titles are compared as a set, so the order in which the two pushes post their
        // notifications does not matter.
        assertEquals(setOf("Summer sale", "Bob's precise location"), shown.allNotifications.map { it.extras.getCharSequence(Notification.EXTRA_TITLE).toString() }.toSet())
    }

    @Test
    fun aCircleUpdatePushStoresTheNewNameEvenAfterTheSessionRanOut() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        syncAccount(annId)
        // Bob renames the circle; Ann's session has run out, so the refresh first gets a 401 and signs in again.
        val circle = backend.state.circles.getValue(circleId).record
        circle["title"] = JsonPrimitive("Home")
        backend.state.addEvent(circleId, bobId, 2, "circle", JsonObject(circle), obj("title" to "Home"))
        // The backend now holds the renamed circle and its event, and every session is invalid, so
        // the refresh must sign in again before it can read them.
        backend.state.expireSessions()

        push("type" to "2", "circles" to """["$circleId"]""")

        // Reaches Home only if the refresh got past the 401, fetched the event and stored the
        // circle locally.
        awaitMainLooper { app.dataStore.getModel(circleId, CircleModel::class.java)?.getTitle(app.dataStore) == "Home" }
    }

    @Test
    fun aNewPushTokenIsSentToTheBackendOnlyWhenItChanged() {
        val userId = signUp("Ann")
        val settings = backend.state.settings.getValue(userId)

        newToken("token-1")
        assertEquals("token-1", settings.str("gcm"))

        // The backend forgets the token, but the app still remembers token-1 as the one last sent.
        settings.remove("gcm")
        newToken("token-1")
        // The same token is not uploaded again, so the service compares against its own record,
        // not the backend's.
        assertNull(settings.str("gcm"))

        newToken("token-2")
        // A different token counts as a change and is uploaded.
        assertEquals("token-2", settings.str("gcm"))
    }
}
