package locate

import android.content.Context
import app.account2.ConsistencyRepository
import app.starttracking.ui.LocateStep
import com.google.android.gms.maps.model.LatLng
import delegation.DelegatingHolder
import java.lang.ref.WeakReference
import livedata.LiveDataSlot
import locating.CameraZoom
import location.LocationUtils
import net.zalmevex.android.persistance.DataStore

/**
 * The locate screens' view model: the precise-location dialog (a member's user id, its slots for
 * closing, opening the settings and a message) and the pseudo-locate screen's event streams. A
 * step (the map is ready on a location: the phone's own last fix) moves the camera there, shows
 * the status sheet and, after the screen's delay, the invite step.
 */
class LocateViewModel(
    holder: DelegatingHolder,
    @JvmField val consistencyInteractor: ConsistencyRepository?,
    @JvmField val userId: String?,
    @JvmField val dataStore: DataStore,
) {
    constructor(holder: DelegatingHolder, dataStore: DataStore) : this(holder, null, null, dataStore) {
        location = LocationUtils.toLatLng(LocationUtils.getLastLocation(this.holder.contextRef.get()!!))
    }

    @Suppress("UNCHECKED_CAST")
    @JvmField
    val holder = ResourceHolder(holder.delegate as WeakReference<Context>)

    @JvmField
    val disposables = Ta.b_2()

    // The precise-location dialog
    @JvmField
    val trackingSlot = EventSlot<Boolean>()
    @JvmField
    val preciseSlot = EventSlot<Boolean>()
    @JvmField
    val messageSlot = EventSlot<Int>()
    @JvmField
    val showError = LiveDataSlot()
    @JvmField
    val errorMessage = LiveDataSlot()

    // The pseudo-locate screen
    @JvmField
    var location: LatLng? = null
    @JvmField
    val progressSlot = EventSlot<Boolean>()
    @JvmField
    val stepSlot = EventSlot<Pair<LatLng?, LocateStep>>()
    @JvmField
    val congratsSlot = EventSlot<Boolean>()
    @JvmField
    val userEvents = EventSlot<Any>()
    @JvmField
    val statusEvents = EventSlot<Any>()
    @JvmField
    val inviteSentEvents = EventSlot<Boolean>()
    @JvmField
    val cameraEvents = EventSlot<Pair<LatLng?, CameraZoom>>()
    @JvmField
    val errorEvents = EventSlot<Any>()
    @JvmField
    val timeoutEvents = EventSlot<Any>()
    @JvmField
    val hintEvents = EventSlot<Any>()

    init {
        // The dialog shows its messages through messageSlot: an error message posted goes there too.
        errorMessage.observeForever { message -> if (message is Int) messageSlot.c(message) }
        stepSlot.source.subscribe { (target, step) ->
            if (step == LocateStep.STEP_1) {
                cameraEvents.c(Pair(target, CameraZoom(15f)))
                statusEvents.c(true)
                timeoutEvents.c(true)
            }
        }.also { disposables.add(it) }
    }
}
