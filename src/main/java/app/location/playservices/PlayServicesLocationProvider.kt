package app.location.playservices

import android.app.Application
import android.location.Location
import android.os.SystemClock
import com.google.android.gms.location.LocationRequest
import dispatchers.EmitterDispatcher
import holders.PresetHolder
import observables.DelayedSingle
import observables.TimerObservable
import reactive.Scheduler
import singles.MapSingle
import singles.SingleFromFlow
import util.Preconditions
import java.util.concurrent.TimeUnit

/** Location source backed by the fused location provider of Google Play services. */
class PlayServicesLocationProvider(val application: Application) {

    fun locationUpdates(): MapSingle<Location> {
        val subscriber = LocationEmitterSubscriber(this, 1)
        return MapSingle(subscriber, 2)
    }

    fun locationUpdatesFor(locationRequest: LocationRequest): DelayedSingle<Location> {
        val source = EmitterDispatcher(7, this, locationRequest)
        val locationSingle = SingleFromFlow<Location>(source, 1)
        // The delay is e minus the current elapsed realtime, clamped at zero. If e is 4000 ms
        // ahead the timer waits 4000 ms, and a value already passed fires it at once.
        val delay = locationRequest.e - SystemClock.elapsedRealtime()
        val unit = TimeUnit.MILLISECONDS
        val scheduler: Scheduler = PresetHolder.PRESET_ONE
        Preconditions.requireNonNull(unit, "unit is null")
        Preconditions.requireNonNull(scheduler, "scheduler is null")
        val timer = TimerObservable(Math.max(delay, 0L), scheduler)
        return DelayedSingle(locationSingle, timer, 4)
    }
}
