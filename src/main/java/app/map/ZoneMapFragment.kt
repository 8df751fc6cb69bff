/*
 * Shows zones on a Google map. In onCreateView it builds its LocationPresenter and helpers from
 * the application component, binds views, defers map setup until the map is ready, and wraps the
 * view in a touch-forwarding frame. onActivityResult handles request 134 by recording the answer
 * to a pending location prompt, then subscribing to a permission check whose completion runs
 * TaskRunner kind 0. That subscription lives in subscriptions, which onDestroyView clears.
 * addMarker draws circle-and-marker pairs, and only the incomplete ones are tracked for removeAll.
 * focusLocation jumps to the first location and animates to later ones.
 */
package app.map

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import analytics2.AnalyticsDispatcher
import analytics2.Event
import app.callbacks.Callback
import callbacks2.ValueConsumer
import app.common.hasAnyLocationPermission
import app.core.CallbackDispatcher
import app.extensions.acceptIfNotNull
import app.zalmevex.map.MvpFragment
import permissions.PermissionHelper
import app.places.CreatePlaceCallback
import app.places.MapOptionsHandler
import analytics.AnalyticsUtils
import butterknife.ButterKnife
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.Circle
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.lang.ref.WeakReference
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.model.ZoneModel
import presentation.fragment.ActivityView
import rx.internal.CallbackCompletableObserver

open class ZoneMapFragment : MvpFragment<ZoneMapFragment, LocationPresenter>(), ActivityView {

    @JvmField
    var zone: ZoneModel? = null
    @JvmField
    var map: GoogleMap? = null
    /**
     * Filled only by addMarker with the circle of each incomplete zone.
     */
    val markers = arrayListOf<Circle>()
    /**
     * Filled together with markers, so the marker at each index belongs to the circle at the same
     * index.
     */
    val polylines = arrayListOf<Marker?>()
    @JvmField
    var zoneLocation: LatLng? = null
    /**
     * Null until focusLocation first runs; it decides between jumping and animating.
     */
    @JvmField
    var lastLatLng: LatLng? = null
    /**
     * While set, the next result for request 134 is tracked as the answer to the location prompt.
     */
    @JvmField
    var pendingPermissionCheck: Boolean = false
    @JvmField
    var enabled = true
    /**
     * Holds the permission-check observers so onDestroyView can clear them with the view.
     */
    @JvmField
    val subscriptions = CompositeDisposable()
    @JvmField
    var pendingCallback: Callback? = null
    @JvmField
    var pendingAction: Callback? = null
    @JvmField
    var visibleSubject: ValueConsumer? = null

    /**
     * Assigned in onCreateView; reading it earlier, as getPresenter does, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var locationPresenter: LocationPresenter
    lateinit var markerFactory: MapOptionsHandler
    lateinit var eventTracker: AnalyticsDispatcher

    @JvmField
    var endMarker: CreatePlaceCallback? = null
    @JvmField
    var startMarker: CreatePlaceCallback? = null

    final override fun getPresenter(): LocationPresenter {
        return locationPresenter
    }

    final override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 134) {
            if (pendingPermissionCheck) {
                if (hasAnyLocationPermission(requireActivity())) {
                    eventTracker.trackEvent(Event("location_tracking_popup_pressed", AnalyticsUtils.params("answer", "granted")))
                } else {
                    eventTracker.trackEvent(Event("location_tracking_popup_pressed", AnalyticsUtils.params("answer", "not_granted")))
                }
                // Cleared so that later results for the same request are not tracked as answers
                // again.
                pendingPermissionCheck = false
            }
            val completable = PermissionHelper.checkPermission(resultCode)
                    .observeOn(AndroidSchedulers.mainThread())
            // TaskRunner kind 0, an Action, requests a location once the check completes; the
            // observer is also added to subscriptions so onDestroyView disposes it.
            val observer = CallbackCompletableObserver(TaskRunner(this, 0), CallbackDispatcher(this, 12))
            completable.subscribe(observer)
            subscriptions.add(observer)
        }
    }

    final override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val origin = super.onCreateView(inflater, container, savedInstanceState)

        val context = activity
        val appComponent = FamilonetApplication.fromContext(context).appComponent
        val component = appComponent.root
        val locationRepository = component.locationRepositoryProvider.get()
        val locationProvider = component.locationProviderProvider.get()
        val mainThread = component.mainSchedulerProvider.get()
        val deviceInfo = component.deviceInfoProvider.get()
        component.paywallUtilsProvider.get()
        locationPresenter = LocationPresenter(locationRepository, locationProvider, mainThread, deviceInfo)
        markerFactory = component.markerFactoryProvider.get()
        eventTracker = component.eventTrackerProvider.get()

        // Views are bound to the inflated view before the map-ready callback is registered.
        ButterKnife.bind(this, origin!!)
        whenMapReady(MapReadyAction(this, context, 0))
        val viewContext = this.context
        // Without a context the inflated view is returned unwrapped.
        return if (viewContext == null) {
            origin
        } else {
            // Wrap the map view so that touches reach this fragment
            val touchFrame = TouchFrameLayout(viewContext)
            touchFrame.isClickable = true
            // The weak reference keeps the frame from holding the fragment alive after it is gone.
            touchFrame.presenterRef = WeakReference(this)
            touchFrame.addView(origin)
            touchFrame
        }
    }

    final override fun onDestroyView() {
        super.onDestroyView()
        subscriptions.clear()
    }

    fun addMarker(latLng: LatLng, address: String, radius: Int?, id: String, incomplete: Boolean,
                  draggable: Boolean) {
        // Does nothing until a map has been set.
        map?.let {
            val bubble = markerFactory.buildMarker(context, address, id, latLng, radius, draggable)
            val circle = map!!.addCircle(bubble.first)
            val polyline = map!!.addMarker(bubble.second)
            // Only incomplete zones are tracked; the pairs for other zones stay on the map outside
            // removeAll's reach.
            if (incomplete) {
                markers.add(circle)
                polylines.add(polyline)
            }
        }
    }

    fun focusLocation(latLng: LatLng) {
        var animate = true
        // The first call jumps instantly to zoom 15; later calls animate to the new position at
        // the current zoom. For example, a first fix moves the camera without animation, and the
        // next one glides there.
        if (lastLatLng == null) {
            animate = false
        }
        lastLatLng = latLng
        if (animate) {
            val update = CameraUpdateFactory.newLatLng(latLng)
            map?.animateCamera(update)
        } else {
            val update = CameraUpdateFactory.newLatLngZoom(latLng, 15F)
            map?.moveCamera(update)
        }
        // Signals true to visibleSubject when one is set.
        visibleSubject.acceptIfNotNull(true)
    }

    fun removeAll() {
        // Removes from the map each tracked circle and then each tracked marker.
        for (marker in markers) {
            marker.remove()
        }
        for (marker in polylines) {
            marker!!.remove()
        }
    }
}
