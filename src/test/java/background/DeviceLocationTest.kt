/*
 * Exercises PlayServicesLocationProvider, the geofencing client from FusedClientFactory and
 * EventBus on Robolectric's shadow location manager. Locations are stored with
 * setLastKnownLocation or pushed with simulateLocation. The main looper is then idled so that
 * posted callbacks reach the Rx test observers. The GPS provider's listener list shows whether a
 * request is still registered, and the geofence test decodes its broadcasts through
 * GeofencingEvent.
 */
package background

import android.Manifest
import android.app.Application
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import android.app.PendingIntent
import android.content.Intent
import app.dispatch.FusedClientFactory
import app.location.playservices.PlayServicesLocationProvider
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationRequest
import events.EventBus
import app.events.KickedOutOfGroup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLocationManager

/**
 * The device's location as the background jobs get it: PlayServicesLocationProvider on the fused
 * client (here the device stand-in, since Robolectric has no Play services) and the location
 * manager's fixes.
 */
@RunWith(RobolectricTestRunner::class)
class DeviceLocationTest {

    private lateinit var app: Application
    private lateinit var locations: ShadowLocationManager

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        // Both location permissions are granted so that the provider may read locations and
        // register listeners.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        locations = shadowOf(app.getSystemService(Application.LOCATION_SERVICE) as LocationManager)
        // Every test reads and pushes locations through the GPS provider, so it is switched on
        // first.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
    }

    /**
     * Builds a GPS location with 10 m accuracy; its time defaults to the current clock.
     */
    private fun fix(lat: Double, lng: Double, time: Long = System.currentTimeMillis()) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat
        longitude = lng
        accuracy = 10f
        this.time = time
    }

    @Test
    fun lastLocationIsTheDevicesNewestFix() {
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(52.52, 13.40))
        val observer = PlayServicesLocationProvider(app).getLastLocation().test()
        // Idling runs the callbacks posted to the main looper; without it the observer would not
        // have received the value yet.
        shadowOf(Looper.getMainLooper()).idle()
        observer.assertValueCount(1)
        assertEquals(52.52, observer.values()[0].latitude, 1e-9)
    }

    @Test
    fun withoutAStoredFixOneFreshFixIsRequestedAndThenRemoved() {
        val observer = PlayServicesLocationProvider(app).getLastLocation().test()
        shadowOf(Looper.getMainLooper()).idle()
        // No last-known location was set, so nothing is emitted until a new one arrives.
        observer.assertNoValues()
        // The provider now listens for one fix.
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isNotEmpty())
        locations.simulateLocation(fix(48.13, 11.58))
        shadowOf(Looper.getMainLooper()).idle()
        observer.assertValueCount(1)
        assertEquals(48.13, observer.values()[0].latitude, 1e-9)
        // One update was asked for: the listener is gone afterwards.
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun disposingAContinuousRequestStopsTheUpdates() {
        // An interval of 0 asks for every update as it comes.
        val request = LocationRequest.create().setInterval(0).setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val observer = PlayServicesLocationProvider(app).locationUpdatesFor(request).test()
        shadowOf(Looper.getMainLooper()).idle()
        locations.simulateLocation(fix(1.0, 2.0))
        locations.simulateLocation(fix(1.5, 2.5))
        shadowOf(Looper.getMainLooper()).idle()
        // Both locations arrive in order, so this request stays registered after its first value,
        // unlike the single request above.
        assertEquals(listOf(1.0, 1.5), observer.values().map { it.latitude })
        observer.dispose()
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun theGeofencingStandInSendsEnterAndExitAsGeofencingEventsReadThem() {
        val client = FusedClientFactory.getGeofencingClient(app)
        val intent = PendingIntent.getBroadcast(app, 0, Intent("test.GEOFENCE"), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        val home = Geofence.Builder().setRequestId("home").setCircularRegion(52.52, 13.40, 100f)
            .setExpirationDuration(Geofence.NEVER_EXPIRE)
            .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT).build()
        // An initial trigger of 0 reports no transition just for where the device already is when
        // the fence is added.
        client.addGeofences(GeofencingRequest.Builder().setInitialTrigger(0).addGeofence(home).build(), intent)
        // The first fix only tells where the device is; crossing the border then counts.
        locations.simulateLocation(fix(52.60, 13.40))
        // Here 52.5201, 13.4001 lies about 11 m north and 7 m east of the centre, well inside the
        // 100 m radius, so this is the enter. 52.60 is about 0.08 degrees, or 9 km, north, so the
        // next location is the exit.
        locations.simulateLocation(fix(52.5201, 13.4001))
        locations.simulateLocation(fix(52.60, 13.40))
        shadowOf(Looper.getMainLooper()).idle()
        // Keeps only this test's broadcast action and decodes each intent; the !! fails if one
        // carries no geofencing event.
        val events = shadowOf(app).broadcastIntents.filter { it.action == "test.GEOFENCE" }.map { GeofencingEvent.fromIntent(it)!! }
        assertEquals(listOf(Geofence.GEOFENCE_TRANSITION_ENTER, Geofence.GEOFENCE_TRANSITION_EXIT), events.map { it.geofenceTransition })
        assertEquals("home", events[0].triggeringGeofences!!.single().requestId)
        // The triggering location of the enter is the inside point, not the first outside one.
        assertEquals(52.5201, events[0].triggeringLocation!!.latitude, 1e-9)
        client.removeGeofences(intent)
        // Removing the fences by their PendingIntent also drops the location listener that the
        // client had registered.
        assertTrue(locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).isEmpty())
    }

    @Test
    fun theEventBusHandsAKickOutToItsObservers() {
        val bus = EventBus()
        val observer = bus.dispatcher.events(KickedOutOfGroup::class.java).test()
        // A String does not match the KickedOutOfGroup filter, so assertValue shows that only the
        // kick-out came through, and only once.
        bus.dispatcher.dispatch("something else")
        bus.dispatcher.dispatch(KickedOutOfGroup(listOf("c1")))
        observer.assertValue(KickedOutOfGroup(listOf("c1")))
    }
}
