/*
 * A map fragment for the alarm screen that also follows the device's location. onStart subscribes
 * to location fixes and onStop drops the subscription. onCreate waits for the GoogleMap, then
 * tells the listener, runs queued tasks and centres on any fix already known. Tasks given before
 * the map exists wait in pendingTasks, and runWhenMapReady runs later ones at once. Listeners and
 * the callback are weak references, so a screen that has gone away is simply skipped.
 */
package mapview

import android.location.Location
import android.os.Bundle
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.Priority
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import mapping.MapCameraListener
import mapping.MapController
import mapping.MapReadyListener
import tasks.MapTask

/**
 * The alarm screen's map: it follows the device's location while started (the last fix is kept
 * and handed to locationCallback), centres on the first fix, tells mapListener when the map is
 * ready and runs the screen's map tasks then.
 */
class LocationMapFragment : SupportMapFragment(), MapController {
    var mapListener: WeakReference<MapReadyListener>? = null
    var cameraListener: WeakReference<MapCameraListener>? = null
    var locationCallback: WeakReference<(Location?) -> Unit>? = null
    @JvmField
    var lastLocation: Location? = null
    var map: GoogleMap? = null
    private val pendingTasks = ArrayList<MapTask>()
    private val disposables = CompositeDisposable()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getMapAsync { googleMap ->
            map = googleMap
            googleMap.uiSettings.isMyLocationButtonEnabled = false
            mapListener?.get()?.onMapReady(this)
            // Clearing after the run means each queued task is used once. Tasks added after this
            // point take the direct path in runWhenMapReady, since map is set by now.
            pendingTasks.forEach { it.run(googleMap) }
            pendingTasks.clear()
            // A fix that arrived before the map was ready moved nothing in onLocation, where map
            // was null. Its centring is done here instead.
            lastLocation?.let { googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(it.latitude, it.longitude), 15f)) }
        }
    }

    override fun onStart() {
        super.onStart()
        // This asks for high-accuracy fixes about every 5000 ms for as long as the fragment is
        // started.
        val request = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, 5000L).build()
        val provider = net.zalmevex.android.FamilonetApplication.fromContext(requireContext()).appComponent.geoClientProvider.get()
        // Fixes are moved to the main thread before they touch the map and the callback. An error
        // is only logged as a warning, and the stream then ends until the next onStart.
        disposables.add(provider.locationUpdatesFor(request)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ location -> onLocation(location) }, { error -> app.logging.Logger2.warn(error) }))
    }

    override fun onStop() {
        // clear disposes the subscription but leaves the CompositeDisposable usable, so the next
        // onStart can add a new one.
        disposables.clear()
        super.onStop()
    }

    private fun onLocation(location: Location) {
        // Only the first fix since creation centres the camera, at zoom 15. Later fixes update
        // lastLocation and the callback but leave the camera where the user put it.
        val first = lastLocation == null
        lastLocation = location
        if (first) {
            map?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(location.latitude, location.longitude), 15f))
        }
        locationCallback?.get()?.invoke(location)
    }

    fun zoomIn() {
        map?.animateCamera(CameraUpdateFactory.zoomIn())
    }

    fun zoomOut() {
        map?.animateCamera(CameraUpdateFactory.zoomOut())
    }

    fun runWhenMapReady(task: MapTask) {
        val googleMap = map
        // A null map means onCreate's callback has not fired yet, so the task is queued for it.
        if (googleMap != null) task.run(googleMap) else pendingTasks.add(task)
    }
}
