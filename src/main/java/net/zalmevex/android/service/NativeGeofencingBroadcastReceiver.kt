/*
 * Turns a Play services geofence broadcast into zone state updates and follow-up work. It reads
 * the raw intent extras itself and rebuilds each geofence from its parceled bytes. It stops on a
 * geofencing error or when no current user is stored. Otherwise it maps the triggering geofences
 * to stored zones by id and, when a triggering location exists, passes IN/OUT states to the
 * geofence processor. It then may schedule a local push reminder and requests a heartbeat task.
 */
package net.zalmevex.android.service

import app.account.zalmevexServiceStarterProvider
import app.account.ZalmevexServiceStarter
import app.account.GeofenceProcessor
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.location.Location
import android.os.Parcel
import com.google.android.gms.internal.location.zzek
import com.google.android.gms.location.Geofence
import app.support.CommonUtils
import geo.GeofenceTransitionEvent
import app.logging.Logger2
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.fcm.local.LocalPushReceiver
import net.zalmevex.android.persistance.DataStore
import notification.NotificationFactory
import app.share.model.SharedZoneModel
import app.zones.ZoneState

class NativeGeofencingBroadcastReceiver : BroadcastReceiver() {

    lateinit var dataStore: DataStore
    lateinit var zalmevexServiceStarter: ZalmevexServiceStarter
    lateinit var geofencingProcessor: GeofenceProcessor
    lateinit var localPushManager: NotificationFactory

    override fun onReceive(context: Context, intent: Intent) {
        val component = FamilonetApplication.fromContext(context).appComponent
        dataStore = component.dataStoreProvider.get()
        zalmevexServiceStarter = component.zalmevexServiceStarterProvider.get()
        geofencingProcessor = component.getLocationRepository()
        localPushManager = component.localPushManagerProvider.get()
        // The value -1 is the default when the extra is missing and is treated as "no error".
        val errorCode = intent.getIntExtra("gms_error_code", -1)
        var transitionType = intent.getIntExtra("com.google.android.location.intent.extra.transition", -1)
        // Unknown transition types are reported as -1
        if (transitionType != 1 && transitionType != 2 && transitionType != 4) {
            transitionType = -1
        }
        // Each list element must be a ByteArray holding one marshalled geofence; any other element
        // makes the cast throw.
        val serializedGeofences =
            intent.getSerializableExtra("com.google.android.location.intent.extra.geofence_list") as ArrayList<*>?
        val parsedGeofences = serializedGeofences?.let { serialized ->
            val geofences = ArrayList<Geofence>(serialized.size)
            for (index in 0 until serialized.size) {
                val bytes = serialized[index] as ByteArray
                val parcel = Parcel.obtain()
                parcel.unmarshall(bytes, 0, bytes.size)
                // Unmarshalling leaves the read position at the end, so it is reset to 0 before
                // createFromParcel reads.
                parcel.setDataPosition(0)
                val geofence = zzek.CREATOR.createFromParcel(parcel)
                parcel.recycle()
                geofences.add(geofence)
            }
            geofences
        }
        val eventLocation =
            intent.getParcelableExtra<Location>("com.google.android.location.intent.extra.triggering_location")
        // The event is null only when there is neither a geofence list nor an error code. Such an
        // intent still goes on, with no zones and no location.
        val geofencingEvent = if (parsedGeofences == null && errorCode == -1) {
            null
        } else {
            GeofenceTransitionEvent(errorCode, transitionType, parsedGeofences, eventLocation)
        }
        Logger2.tag("NativeGeofencing").info("[ORBIT_GPS] onReceive")
        if (geofencingEvent != null) {
            if (geofencingEvent.errorCode != -1) {
                Logger2.tag("NativeGeofencing").error("[ORBIT_GPS]  GeofencingEvent error: ${geofencingEvent.errorCode}")
                return
            }
        }
        val currentUser = dataStore.getCurrentUser()
        if (currentUser == null) {
            Logger2.tag("NativeGeofencing").info("[ORBIT_GPS]  No account")
            return
        }
        val triggeringGeofences = if (geofencingEvent == null) {
            null
        } else {
            geofencingEvent.triggeringGeofences
        }
        val triggeringLocation = if (geofencingEvent == null) {
            null
        } else {
            geofencingEvent.triggeringLocation
        }
        // Each triggering geofence is matched by requestId against zone ids from the local
        // database; unmatched ids are logged and skipped. Example: geofences z1 and z9 against
        // stored zones z1 and z2 give [z1] and log "No matching zone found for z9. Got z1, z2".
        val recievedTriggeredZones = triggeringGeofences?.let { triggeringGeofences ->
            CommonUtils.getDatabase(context).getZones().let {
                val recievedZones = ArrayList<SharedZoneModel>()
                triggeringGeofences.forEach { triggeringGeofence: Geofence ->
                    val zone = it.find { candidate ->
                        triggeringGeofence.requestId == candidate.id
                    }
                    if (zone == null) {
                        val zoneIdStrings = it
                            .joinToString { s: SharedZoneModel? ->
                                s?.id!!
                            }
                        Logger2.tag("ReceiveTransitions")
                            .error("[ORBIT_GPS] No matching zone found for ${triggeringGeofence.requestId}. Got $zoneIdStrings")
                    }
                    if (zone != null) {
                        recievedZones.add(zone)
                    }
                }
                recievedZones
            }
        }
        if (triggeringLocation != null) {
            // zoneStates is null when there was no geofence list. Otherwise each matched zone id
            // is paired with a state taken from the event's transition type.
            val zoneStates: Map<String, ZoneState>? = recievedTriggeredZones?.map { triggeredZone ->
                // 1: entered the zone, 2: left the zone
                triggeredZone.id to when (geofencingEvent?.transitionType) {
                    1 -> ZoneState.IN
                    2 -> ZoneState.OUT
                    else -> throw IllegalStateException("[ORBIT_GPS]  This should never be the case")
                }
            }?.toMap()
            geofencingProcessor.updateZoneStates("Native geofencing event", triggeringLocation, zoneStates)
        }
        val enablePushCon = localPushManager.remoteConfig.pushRecentTrip()
        if (enablePushCon) {
            // These shadow the receiver's context and intent. The alarm uses the push manager's
            // application context, and 91119 serves both as the type extra and as the id given to
            // scheduleAlarm.
            val context = localPushManager.application
            val intent = Intent(context, LocalPushReceiver::class.java)
            intent.putExtra("type", 91119)
            // Remind five minutes from now
            localPushManager.scheduleAlarm(System.currentTimeMillis() + 300000L, intent, 91119)
        }
        // Requested on every broadcast that passes the error and user checks; the subscription
        // ignores both success and error.
        zalmevexServiceStarter.createHeartbeatTask("NativeGeofencing")
            .subscribe({ }, { })

    }
}
