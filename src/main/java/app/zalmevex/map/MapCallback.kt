/*
 * One Function1 that acts as several callbacks for a LocationTrackingFragment, picking its
 * behaviour by caseIndex and casting its argument to what that case expects. Case 0 rewires a
 * location stream so its first item triggers case 3, which centres the camera; case 1 installs a
 * bind block on a list holder; case 2 sets up the map; cases 4 and 5 store the latest location and
 * pass it to the activity, with 4 also enqueuing a DispatchingFunction; any other index handles a
 * Throwable.
 */
package app.zalmevex.map

import lanmeren.CallbackAdapter
import android.location.Location
import app.common.AppUtils
import app.zalmevex.dispatch.DispatchingFunction
import app.logging.Logger2
import com.google.android.gms.maps.model.LatLng
import delegates.DelegateViewHolder
import errors.ErrorDialogs
import kotlin.jvm.functions.Function1
import lazyinit.LazyFactory
import lazyinit.LazyMode
import listeners.ChangeListener
import listeners.LocationReceiver
import maps.MapScope
import mapstyle.MapPaddingFactory
import net.zalmevex.android.activities.AlarmActivity
import observables.OnNextObservable
import observables.SkipObservable
import reactive.Observable

class MapCallback(val owner: LocationTrackingFragment, val caseIndex: Int) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any = when (caseIndex) {
        0 -> {
            val observable = p1 as Observable
            val first = observable.take(1L)
            // The first item goes through OnNextObservable with case 3 wrapped in a
            // CallbackAdapter, then SkipObservable drops the source's first item so the rest
            // follow unchanged; concat subscribes to the second part only after the first
            // completes.
            val onFirst = CallbackAdapter(MapCallback(this.owner, 3), 20)
            Observable.concat(OnNextObservable(first, onFirst, 0), SkipObservable(observable, 1))
        }
        1 -> {
            val holder = p1 as DelegateViewHolder
            val mode = LazyMode.NONE
            // Each view is found only when first read, through ViewLookup cases 0 to 2.
            val avatarView = LazyFactory.create(mode, ViewLookup(holder, 0))
            val itemView = LazyFactory.create(mode, ViewLookup(holder, 1))
            val nameView = LazyFactory.create(mode, ViewLookup(holder, 2))
            val binder = BindBlock(holder, this.owner, itemView, avatarView, nameView, 0)
            // only a single bind block may be set on a holder
            if (holder.bindBlock != null) {
                throw IllegalStateException("bind { ... } is already defined. Only one bind { ... } is allowed.")
            }
            holder.bindBlock = binder
            Unit
        }
        2 -> {
            val map = p1 as MapScope
            map.clear()
            // The my-location layer follows the permission at setup time and is not updated here
            // if it changes later.
            map.setMyLocationEnabled(AppUtils.hasAnyLocationPermission(this.owner.context))
            val uiSettings = map.uiSettings
            uiSettings.setCompassEnabled(true)
            uiSettings.setMyLocationButtonEnabled(false)
            uiSettings.setMapToolbarEnabled(false)
            uiSettings.setZoomGesturesEnabled(true)
            uiSettings.setIndoorLevelPickerEnabled(false)
            uiSettings.setRotateGesturesEnabled(false)
            map.setMapStyle(MapPaddingFactory.create(this.owner.requireContext()))
            // The listener is told only if the reference still holds one, after the map is fully
            // set up.
            val listener = this.owner.changeListenerRef.get() as ChangeListener?
            if (listener != null) {
                listener.onChanged(this.owner)
            }
            Unit
        }
        3 -> {
            (p1 as Location).let {
                val position = LatLng(it.latitude, it.longitude)
                // Centres the camera on the location at zoom level 14, e.g. latitude 52.5 and
                // longitude 13.4 become LatLng(52.5, 13.4).
                this.owner.enqueue(MoveCameraFunction(position, 14f))
            }
            Unit
        }
        4 -> {
            (p1 as Location).let {
                this.owner.lastLocation = it
                val position = LatLng(it.latitude, it.longitude)
                this.owner.enqueue(DispatchingFunction(position, 22))
                // The cast to AlarmActivity throws ClassCastException if the receiver is any other
                // LocationReceiver.
                val receiver = this.owner.activityRef.get() as LocationReceiver?
                if (receiver != null) {
                    (receiver as AlarmActivity).onLocationReceived(this.owner.lastLocation)
                }
            }
            Unit
        }
        5 -> {
            (p1 as Location).let {
                this.owner.lastLocation = it
                val receiver = this.owner.activityRef.get() as LocationReceiver?
                if (receiver != null) {
                    (receiver as AlarmActivity).onLocationReceived(this.owner.lastLocation)
                }
            }
            Unit
        }
        else -> {
            // Reached for any caseIndex outside 0 to 5; the dialog appears only while attached to
            // an activity, but the error is always logged.
            val error = p1 as Throwable
            // fails when errorHandler has not been initialized yet
            this.owner.errorHandler
            val activity = this.owner.activity
            if (activity != null) {
                ErrorDialogs.showError(activity, error)
            }
            Logger2.warn(error)
            Unit
        }
    }
}
