// Stand-in for Play services' geofencing client on a device without Google Play services: transitions are worked out from Android's LocationManager fixes.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks

/**
 * Each fix of an enabled provider is checked against the registered geofences: crossing a circle's
 * border sends its PendingIntent with the extras that GeofencingEvent.fromIntent reads. The first fix
 * inside a new geofence counts as entering it when the request asks for the initial ENTER trigger.
 */
@SuppressLint("MissingPermission")
class DeviceGeofencingClient(private val context: Context) : GeofencingClient {

    private class Fence(val geofence: Geofence, val pendingIntent: PendingIntent, val enterAtStart: Boolean) {
        var inside: Boolean? = null
    }

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val fences = LinkedHashMap<String, Fence>()
    /** One listener per provider: the location manager keeps one provider per listener. */
    private val listeners = ArrayList<android.location.LocationListener>()
    private var listening = false

    override fun addGeofences(request: GeofencingRequest, pendingIntent: PendingIntent): Task<Void> {
        synchronized(fences) {
            for (geofence in request.geofences) {
                val enterAtStart = (request.initialTrigger and GeofencingRequest.INITIAL_TRIGGER_ENTER) != 0
                fences[geofence.requestId] = Fence(geofence, pendingIntent, enterAtStart)
            }
            if (!listening && fences.isNotEmpty()) {
                listening = true
                // The passive provider hands on the other providers' fixes, which would come twice.
                for (provider in locationManager.getProviders(true) - LocationManager.PASSIVE_PROVIDER) {
                    val listener = android.location.LocationListener { onFix(it) }
                    listeners.add(listener)
                    locationManager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                }
            }
        }
        return Tasks.forResult(null)
    }

    override fun removeGeofences(pendingIntent: PendingIntent): Task<Void> = remove { it.pendingIntent == pendingIntent }

    override fun removeGeofences(requestIds: List<String>): Task<Void> = remove { it.geofence.requestId in requestIds }

    private fun remove(which: (Fence) -> Boolean): Task<Void> {
        synchronized(fences) {
            fences.values.removeAll(which)
            if (listening && fences.isEmpty()) {
                listening = false
                listeners.forEach { locationManager.removeUpdates(it) }
                listeners.clear()
            }
        }
        return Tasks.forResult(null)
    }

    private fun onFix(location: Location) {
        val transitions = ArrayList<Pair<Fence, Int>>()
        synchronized(fences) {
            for (fence in fences.values) {
                val distance = FloatArray(1)
                Location.distanceBetween(location.latitude, location.longitude, fence.geofence.latitude, fence.geofence.longitude, distance)
                val inside = distance[0] <= fence.geofence.radius
                // The first fix only tells where the device is, unless the request asks to hear of
                // being inside at once.
                val transition = when {
                    fence.inside == null -> if (inside && fence.enterAtStart) Geofence.GEOFENCE_TRANSITION_ENTER else 0
                    inside && fence.inside == false -> Geofence.GEOFENCE_TRANSITION_ENTER
                    !inside && fence.inside == true -> Geofence.GEOFENCE_TRANSITION_EXIT
                    else -> 0
                }
                fence.inside = inside
                if ((transition and fence.geofence.transitionTypes) != 0) transitions.add(fence to transition)
            }
        }
        for ((fence, transition) in transitions) {
            val parcel = Parcel.obtain()
            (fence.geofence as Parcelable).writeToParcel(parcel, 0)
            val geofenceList = arrayListOf(parcel.marshall())
            parcel.recycle()
            val fillIn = Intent()
                .putExtra("com.google.android.location.intent.extra.transition", transition)
                .putExtra("com.google.android.location.intent.extra.geofence_list", geofenceList)
                .putExtra("com.google.android.location.intent.extra.triggering_location", location)
            fence.pendingIntent.send(context, 0, fillIn)
        }
    }

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException("Not offered without Google Play services")
}
