// Stand-in for Play services' fused location client on a device without Google Play services: fixes come from Android's LocationManager.
package com.google.android.gms.location

import android.annotation.SuppressLint
import android.app.PendingIntent
import android.content.Context
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.common.api.Api
import com.google.android.gms.common.api.internal.ApiKey
import com.google.android.gms.tasks.CancellationToken
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import java.util.concurrent.Executor

/**
 * Every enabled provider of the device feeds the updates; the last location is the newest fix any
 * of them holds. A request's interval, update count and listener looper or executor are kept.
 */
@SuppressLint("MissingPermission")
class DeviceLocationClient(context: Context) : FusedLocationProviderClient {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val registrations = HashMap<Any, List<android.location.LocationListener>>()

    private fun newestFix(): Location? =
        locationManager.getProviders(true).mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }

    private fun register(key: Any, request: LocationRequest, looper: Looper?, deliver: (Location) -> Unit) {
        removeUpdates(key)
        var remaining = request.maxUpdates
        val onFix = { location: Location ->
            if (remaining > 0) {
                remaining--
                deliver(location)
                if (remaining <= 0) removeUpdates(key)
            }
        }
        // One listener per provider: the location manager keeps one provider per listener. The
        // passive provider hands on the other providers' fixes, which would come twice.
        val providers = locationManager.getProviders(true) - LocationManager.PASSIVE_PROVIDER
        val listeners = providers.map { android.location.LocationListener { location -> onFix(location) } }
        synchronized(registrations) { registrations[key] = listeners }
        for ((provider, listener) in providers.zip(listeners)) {
            // Only interval and minimum distance reach the location manager; priority, duration
            // and batching delay, which the fused client applies, are dropped.
            locationManager.requestLocationUpdates(provider, request.intervalMillis, request.minUpdateDistanceMeters, listener, looper ?: Looper.getMainLooper())
        }
    }

    private fun removeUpdates(key: Any): Task<Void> {
        val listeners = synchronized(registrations) { registrations.remove(key) }
        listeners?.forEach { locationManager.removeUpdates(it) }
        return Tasks.forResult(null)
    }

    /**
     * Fails with UnsupportedOperationException where the real client serves the call:
     * availability, PendingIntent updates, mock mode, device orientation.
     */
    private fun <T> unsupported(): Task<T> = Tasks.forException(UnsupportedOperationException("Not offered without Google Play services"))

    override fun getLastLocation(): Task<Location> = Tasks.forResult(newestFix())

    /**
     * The request's limits, such as its maximum age, are not applied, unlike the real client.
     */
    override fun getLastLocation(request: LastLocationRequest): Task<Location> = Tasks.forResult(newestFix())

    override fun getCurrentLocation(priority: Int, token: CancellationToken?): Task<Location> {
        val source = TaskCompletionSource<Location>()
        val key = Any()
        // With no cache or timeout the task waits for a provider's fix, where the real client may
        // answer from cache or give null.
        register(key, LocationRequest.Builder(priority, 0).setMaxUpdates(1).build(), null) { source.trySetResult(it) }
        token?.onCanceledRequested { removeUpdates(key) }
        return source.task
    }

    override fun getCurrentLocation(request: CurrentLocationRequest, token: CancellationToken?): Task<Location> =
        getCurrentLocation(request.priority, token)

    override fun getLocationAvailability(): Task<LocationAvailability> = unsupported()

    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, listener: LocationListener): Task<Void> {
        register(listener, request, null) { location -> executor.execute { listener.onLocationChanged(location) } }
        return Tasks.forResult(null)
    }

    override fun requestLocationUpdates(request: LocationRequest, listener: LocationListener, looper: Looper?): Task<Void> {
        register(listener, request, looper) { listener.onLocationChanged(it) }
        return Tasks.forResult(null)
    }

    override fun requestLocationUpdates(request: LocationRequest, callback: LocationCallback, looper: Looper?): Task<Void> {
        register(callback, request, looper) { callback.onLocationResult(LocationResult.create(listOf(it))) }
        return Tasks.forResult(null)
    }

    override fun requestLocationUpdates(request: LocationRequest, executor: Executor, callback: LocationCallback): Task<Void> {
        register(callback, request, null) { location -> executor.execute { callback.onLocationResult(LocationResult.create(listOf(location))) } }
        return Tasks.forResult(null)
    }

    override fun requestLocationUpdates(request: LocationRequest, pendingIntent: PendingIntent): Task<Void> = unsupported()

    override fun removeLocationUpdates(listener: LocationListener): Task<Void> = removeUpdates(listener)

    override fun removeLocationUpdates(callback: LocationCallback): Task<Void> = removeUpdates(callback)

    override fun removeLocationUpdates(pendingIntent: PendingIntent): Task<Void> = Tasks.forResult(null)

    /**
     * Completes without delivering anything, unlike the real flush, which first hands batched
     * locations to listeners.
     */
    override fun flushLocations(): Task<Void> = Tasks.forResult(null)

    override fun setMockMode(mockMode: Boolean): Task<Void> = unsupported()

    override fun setMockLocation(location: Location): Task<Void> = unsupported()

    override fun requestDeviceOrientationUpdates(request: DeviceOrientationRequest, executor: Executor, listener: DeviceOrientationListener): Task<Void> = unsupported()

    override fun requestDeviceOrientationUpdates(request: DeviceOrientationRequest, listener: DeviceOrientationListener, looper: Looper?): Task<Void> = unsupported()

    override fun removeDeviceOrientationUpdates(listener: DeviceOrientationListener): Task<Void> = unsupported()

    override fun getApiKey(): ApiKey<Api.ApiOptions.NoOptions> = throw UnsupportedOperationException("Not offered without Google Play services")
}
