package app.dispatch

import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.DeviceGeofencingClient
import com.google.android.gms.location.DeviceLocationClient
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.LocationServices

/** The location clients: Play services' ones where the device has them, else the device's own. */
object FusedClientFactory {

    /** One for the process, since it holds the registered geofences (the application it was made for beside it). */
    private var deviceGeofencingClient: DeviceGeofencingClient? = null
    private var deviceGeofencingApplication: Context? = null

    /** A manifest without Play services' version tag (no merged library manifests) counts as no Play services. */
    private fun hasPlayServices(context: Context): Boolean =
        try {
            GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        } catch (e: IllegalStateException) {
            false
        }

    @JvmStatic
    fun getFusedLocationProviderClient(context: Context): FusedLocationProviderClient =
        if (hasPlayServices(context)) {
            LocationServices.getFusedLocationProviderClient(context)
        } else {
            DeviceLocationClient(context)
        }

    @JvmStatic
    @Synchronized
    fun getGeofencingClient(context: Context): GeofencingClient =
        if (hasPlayServices(context)) {
            LocationServices.getGeofencingClient(context)
        } else {
            deviceGeofencingClient?.takeIf { deviceGeofencingApplication === context.applicationContext }
                ?: DeviceGeofencingClient(context.applicationContext).also {
                    deviceGeofencingClient = it
                    deviceGeofencingApplication = context.applicationContext
                }
        }
}
