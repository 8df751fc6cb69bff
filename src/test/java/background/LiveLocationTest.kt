package background

import com.google.firebase.messaging.RemoteMessage
import kotlinx.serialization.json.JsonObject
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.livelocation.LiveLocationService
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.double
import testing.BackendTest

/** A member asks where Ann is: the location-request push starts the live location, whose fresh fix reaches the backend. */
@RunWith(RobolectricTestRunner::class)
class LiveLocationTest : BackendTest() {

    @Test
    fun aLocationRequestPushSendsAFreshFix() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        val bobId = addMember(circleId, "Bob")
        locate(48.14, 11.58)

        Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(
            RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf("location_request" to "1", "circles" to """["$circleId"]""",
                "model" to """{"location_request":{"max_time":3,"max_count":1,"circle":"$circleId","requester_id":"$bobId"}}""")).build())
        // Android runs the foreground service the push started (libraries start services of their own too).
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == LiveLocationService::class.java.name }
        Robolectric.buildService(LiveLocationService::class.java, started).create().startCommand(0, 1)
        giveFreshFix(48.14, 11.58)

        awaitMainLooper { backend.state.trackings[annId]?.let { JsonObject(it).double("lat") } == 48.14 }
    }
}
