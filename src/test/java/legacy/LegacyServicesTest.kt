package legacy

import android.Manifest
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Intent
import android.location.LocationManager
import android.os.Looper
import app.circles.ZoneInteractor
import app.circles.createZoneCoroutine
import app.core.util.AppHelpers
import app.dispatch.FusedClientFactory
import app.share.model.SharedZoneModel
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.zalmevex.android.persistance.ChatHelper
import net.zalmevex.android.persistance.FamilonetPreferences
import net.zalmevex.android.receiver.StartUploadEventsReceiver
import net.zalmevex.android.service.NativeGeofencingBroadcastReceiver
import net.zalmevex.android.service.UploadEventsService
import net.zalmevex.android.service.ZoneProcessorService
import net.zalmevex.android.service.ZoneProcessorWakeupService
import net.zalmevex.android.service.websocket.WebSocketService
import net.zalmevex.backend.api.dto.ZoneModelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.str
import testing.BackendTest

/** The support-era services and receivers, started by their broadcasts. */
@RunWith(RobolectricTestRunner::class)
class LegacyServicesTest : BackendTest() {

    /** The service that the broadcast just started, run to its end on its own thread. */
    private fun runStartedService(): Intent {
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedService
        Robolectric.buildService(Class.forName(intent.component!!.className) as Class<android.app.Service>, intent).create().startCommand(0, 1)
        return intent
    }

    /** Plugging the charger in runs the zone processing: the place the device is in reaches the circle's feed. */
    @Test
    fun connectingPowerProcessesThePlaces() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(annId)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val zones = app.familonetDependencies.zoneInteractorLazy.value as ZoneInteractor
        val request = ZoneModelRequest(listOf(circleId), "School", "Street 1", 13.4, 52.5, 150, listOf(), "en", "School", "#fe6436")
        val placeId = call<SharedZoneModel?> { runBlocking { zones.createZoneCoroutine(zones, request, it) } }!!.id
        // Only the zone processing may find the place: the device's geofences are dropped.
        FusedClientFactory.getGeofencingClient(app).removeGeofences(PendingIntent.getBroadcast(app, 0,
            Intent(app, NativeGeofencingBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
        shadowOf(app).clearStartedServices()

        app.sendBroadcast(Intent(Intent.ACTION_POWER_CONNECTED))
        assertEquals(ZoneProcessorService.TriggerType.PowerConnected.toString(), runStartedService().getStringExtra("trigger_type"))
        giveFreshFix(52.5001, 13.4001)

        val action = await { backend.state.events[circleId].orEmpty().lastOrNull { it["t"].toString() == "10" } }["m"] as JsonObject
        assertEquals(placeId, action["zone"]!!.jsonPrimitive.content)
        assertEquals("in", action["dir"]!!.jsonPrimitive.content)
    }

    /** The zone processor's wakeup: one alarm (rescheduling moves it) fires 31 to 61 s ahead and starts its service, whose zone processing stores a fresh fix for the circle. */
    @Test
    fun theWakeupAlarmRunsTheZoneProcessing() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(annId)
        locate()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        val before = System.currentTimeMillis()
        repeat(2) { ZoneProcessorWakeupService.scheduleWakeup(app) }
        val alarm = alarms.scheduledAlarms.single { it.operation?.let { shadowOf(it).savedIntent.component?.className } == ZoneProcessorWakeupService::class.java.name }
        assertTrue(alarm.triggerAtMs in before + 31000..System.currentTimeMillis() + 31000 && alarm.windowLengthMs == 30000L)
        assertTrue(shadowOf(app.getSystemService(LocationManager::class.java)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
        shadowOf(app).clearStartedServices()

        alarms.fireAlarm(alarm)
        runStartedService()
        giveFreshFix(48.1, 11.6)
        await { AppHelpers.run { app.dataStore.loadLocationSetting(circleId, annId, "location") }?.latitude?.takeIf { it == 48.1 } }
    }

    /** The upload receiver sends the chat messages that were queued while the backend was out of reach. */
    @Test
    fun theUploadReceiverSendsQueuedMessages() {
        val userId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(userId)
        backend.pause()
        try {
            ChatHelper.createMessage(null, "Hello", circleId, app)
        } finally {
            backend.resume()
        }
        shadowOf(app).clearStartedServices()

        app.sendBroadcast(Intent(app, StartUploadEventsReceiver::class.java).putExtra("started_from_alarm", true))
        assertEquals(UploadEventsService::class.java.name, runStartedService().component!!.className)

        awaitMainLooper { app.dataStore.loadStringArray(ChatHelper.QUEUED_EVENT_MODELS).isEmpty() }
        assertEquals(1, backend.state.events.getValue(circleId).count { it.str("mt") == "message" })
    }

    /** The live-location service, once started, signs in, sends the last location over the socket and answers a member's request with an ack and fresh fixes. */
    @Test
    fun theLiveLocationServiceSendsLocations() {
        val annId = signUp("Ann")
        val circleId = createCircle("Family")
        syncAccount(annId)
        val bobId = addMember(circleId)
        locate(52.52, 13.40)
        // The sign-up's session names no circle: with none stored, the service signs in anew.
        FamilonetPreferences.setAuthToken(app, null)
        shadowOf(app).clearStartedServices()

        WebSocketService.start(app)
        runStartedService()
        assertEquals("52.52", await { backend.state.trackings[annId] }.str("lat"))

        // Bob's request goes out once the service listens for requests (until then none is sent).
        await { backend.liveLocation.requestLocation(annId, bobId, listOf(circleId)).takeIf { it } }
        assertEquals("anytime", await { backend.liveLocation.acks.firstOrNull { it.str("requester_id") == bobId } }.str("tracking_mode"))
        giveFreshFix(48.1, 11.6)
        await { backend.state.trackings[annId]?.str("lat")?.takeIf { it == "48.1" } }
    }
}
