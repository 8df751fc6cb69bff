/*
 * Rebuilds the device's geofence set from scratch on every refresh. The earlier registration is
 * cleared first, and then a missing user or missing location permission ends the call with no
 * geofences left. Otherwise each place of a circle shared in ANYTIME or PLACES mode becomes an
 * enter/exit geofence, and all of them share one broadcast PendingIntent. The result of
 * registering them is only logged.
 */
package location

import android.Manifest
import android.app.Application
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import app.dispatch.FusedClientFactory
import app.logging.Logger2
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofencingRequest
import java.util.EnumSet
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.UserModel
import net.zalmevex.android.persistance.DataStore
import net.zalmevex.android.persistance.circles
import net.zalmevex.android.service.NativeGeofencingBroadcastReceiver

/**
 * Keeps the device's native geofences in line with the places of the circles where the user shares
 * their places: each call drops the registered ones and registers the current places, whose
 * transitions reach NativeGeofencingBroadcastReceiver.
 */
class GeofenceManager(val application: Application, val dataStore: DataStore) {

    /** refresh under the name the boot receiver calls. */
    fun updateZonesFor(because: String) = refresh(because)

    /**
     * The reason text shows up only in the log lines below.
     */
    fun refresh(because: String) {
        val client = FusedClientFactory.getGeofencingClient(application)
        // Each call builds the same component intent with request code 0, so the PendingIntent
        // resolves to the one earlier refreshes registered with.
        val intent = Intent(application, NativeGeofencingBroadcastReceiver::class.java)
        // Mutable, since the transition and the geofences are filled in when it is sent.
        val pendingIntent = PendingIntent.getBroadcast(application, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE)
        // Removal runs before any check, so a signed-out user or revoked permission leaves no
        // stale geofences behind.
        client.removeGeofences(pendingIntent)
        if (dataStore.currentUser == null) {
            Logger2.tag("NativeGeofenceManager").info("[ZALMEVEX_GPS] Refresh because \"$because\" but no account")
            return
        }
        // Geofences need the location in the background as well.
        if (ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED ||
            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(application, Manifest.permission.ACCESS_BACKGROUND_LOCATION) != PackageManager.PERMISSION_GRANTED)) {
            Logger2.tag("NativeGeofenceManager").info("[ZALMEVEX_GPS] Refresh because \"$because\" but no location permission")
            return
        }
        // Circles in other tracking modes contribute no places, and circles without an id are
        // dropped.
        val circleIds = dataStore.circles(EnumSet.of(UserModel.TrackingMode.ANYTIME, UserModel.TrackingMode.PLACES)).mapNotNull { it.id }
        val zones = FamilonetApplication.fromContext(application).familonetDependencies.zoneRepository().getZonesForCircles(circleIds)
        Logger2.tag("NativeGeofenceManager").info("[ZALMEVEX_GPS] Refresh because \"$because\": ${zones.size} places")
        // GeofencingRequest.Builder.build throws when no geofence was added, so an empty place
        // list must stop here.
        if (zones.isEmpty()) {
            return
        }
        // INITIAL_TRIGGER_ENTER makes a device already inside a place report an enter right away;
        // the zone id is the request id the receiver gets back.
        val request = GeofencingRequest.Builder()
            .setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            .addGeofences(zones.map { zone ->
                Geofence.Builder()
                    .setRequestId(zone.id)
                    .setCircularRegion(zone.latitude, zone.longitude, zone.radius.toFloat())
                    .setExpirationDuration(Geofence.NEVER_EXPIRE)
                    .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                    .build()
            })
            .build()
        // A failure is only logged and not retried; the next refresh registers the places again.
        client.addGeofences(request, pendingIntent)
            .addOnSuccessListener { Logger2.tag("NativeGeofenceManager").info("[APP_GPS] Successfully added all of the geofences") }
            .addOnFailureListener { Logger2.tag("NativeGeofenceManager").error(it, "[APP_GPS] Adding the geofences failed") }
    }
}
