package background

import android.Manifest
import android.app.PendingIntent
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Build
import app.circles.ZoneInteractor
import app.circles.createZoneCoroutine
import app.dispatch.FusedClientFactory
import app.share.model.SharedZoneModel
import com.google.firebase.messaging.RemoteMessage
import java.util.TimeZone
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import net.zalmevex.android.fcm.ZalmevexFirebaseService
import net.zalmevex.android.service.NativeGeofencingBroadcastReceiver
import net.zalmevex.backend.api.dto.ZoneModelRequest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers
import standin.str
import testing.BackendTest

/**
 * The system's broadcasts to the manifest's receivers: a reboot (BootReceiver), a new time zone
 * (MetadataReceiver); and the push that has the places worked out (process_zones).
 */
@RunWith(RobolectricTestRunner::class)
class SystemBroadcastsTest : BackendTest() {

    private lateinit var circleId: String

    /** Ann's circle with a place; the device has dropped its geofences (as at a reboot). Returns the place's id. */
    private fun aPlaceWithoutGeofences(): String {
        val annId = signUp("Ann")
        circleId = createCircle("Family")
        syncAccount(annId)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val locations = shadowOf(app.getSystemService(LocationManager::class.java))
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        val zones = app.familonetDependencies.zoneInteractorLazy.value as ZoneInteractor
        val request = ZoneModelRequest(listOf(circleId), "School", "Street 1", 13.4, 52.5, 150, listOf(), "en", "School", "#fe6436")
        val placeId = call<SharedZoneModel?> { runBlocking { zones.createZoneCoroutine(zones, request, it) } }!!.id
        FusedClientFactory.getGeofencingClient(app).removeGeofences(PendingIntent.getBroadcast(app, 0,
            Intent(app, NativeGeofencingBroadcastReceiver::class.java), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE))
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
        return placeId
    }

    /** After a reboot the circle's places are watched again: entering one reaches the circle's feed. */
    @Test
    fun afterARebootEnteringAPlaceReachesTheCirclesFeed() {
        val placeId = aPlaceWithoutGeofences()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        giveFreshFix(52.5001, 13.4001)

        val action = await { backend.state.events[circleId].orEmpty().lastOrNull { it["t"].toString() == "10" } }["m"] as JsonObject
        assertEquals(placeId, action["zone"]!!.jsonPrimitive.content)
        assertEquals("in", action["dir"]!!.jsonPrimitive.content)
    }

    /** Android 9 and older have no background location permission: the fine one is enough to watch the places. */
    @Test
    fun onAndroid9ThePlacesAreWatchedWithTheFineLocationAlone() {
        aPlaceWithoutGeofences()
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val sdk = Build.VERSION.SDK_INT
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.P)
        try {
            app.geofenceManager.refresh("test")
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", sdk)
        }

        // The place's geofence is registered: the geofencing client listens to the device's fixes.
        assertFalse(shadowOf(app.getSystemService(LocationManager::class.java)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    /** A push with process_zones (here a message's) has the device's fix worked out against the places: entering one is queued for upload. */
    @Test
    fun aProcessZonesPushQueuesEnteringThePlaceTheDeviceIsIn() {
        val placeId = aPlaceWithoutGeofences()
        Robolectric.buildService(ZalmevexFirebaseService::class.java).create().get().onMessageReceived(RemoteMessage.Builder("sender@fcm.googleapis.com")
            .setData(mapOf("type" to "7", "circles" to """["$circleId"]""", "process_zones" to "1")).build())
        giveFreshFix(52.5001, 13.4001)

        val queued = await { app.familonetDependencies.zoneRepository().queryWrapper.zoneActionQueueQueries.zoneActionQueue().firstOrNull() }
        val action = Json.parseToJsonElement(queued.json).jsonObject
        assertEquals(placeId, action["zone"]!!.jsonPrimitive.content)
        assertEquals("in", action["dir"]!!.jsonPrimitive.content)
    }

    /** Every trigger hands its fix to the same processor, which keeps each place's state: staying in a place queues entering it once. */
    @Test
    fun stayingInAPlaceQueuesEnteringItOnceAndLeavingItOnce() {
        aPlaceWithoutGeofences()
        val queue = app.familonetDependencies.zoneRepository().queryWrapper.zoneActionQueueQueries
        fun fixAt(lat: Double) = app.appComponent.getLocationRepository().updateZoneStates("Heartbeat",
            Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = 13.4; accuracy = 10f }, null)
        fixAt(52.5)
        fixAt(52.5001)
        assertEquals(1, queue.zoneActionQueue().size)
        fixAt(52.6)
        assertEquals(2, queue.zoneActionQueue().size)
    }

    @Test
    fun aNewTimeZoneIsSentToTheBackend() {
        val userId = signUp("Ann")
        val zone = TimeZone.getDefault()
        try {
            TimeZone.setDefault(TimeZone.getTimeZone("Asia/Tokyo"))
            app.sendBroadcast(Intent(Intent.ACTION_TIMEZONE_CHANGED))
            awaitMainLooper { backend.state.settings.getValue(userId).str("tz") == "Asia/Tokyo" }
        } finally {
            TimeZone.setDefault(zone)
        }
    }
}
