package app.location.playservices

import android.app.Application
import android.location.Location
import android.os.Looper
import android.os.SystemClock
import app.dispatch.FusedClientFactory
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/** Location source backed by the fused location provider of Google Play services. */
class PlayServicesLocationProvider(val application: Application) {

    fun locationUpdates(): Single<Location> {
        val subscriber = LocationEmitterSubscriber(this, 1)
        return Single.create(subscriber)
    }

    /** The last known fix; when there is none, one is requested. */
    fun getLastLocation(): Single<Location> = Single.create(LocationEmitterSubscriber(this, 0))

    fun locationUpdatesFor(locationRequest: LocationRequest): Observable<Location> {
        // The last known fix comes first, then the updates; they are requested even when the last
        // fix can't be read.
        val source = ObservableOnSubscribe<Location> { emitter ->
            val client = FusedClientFactory.getFusedLocationProviderClient(application)
            val callback = LocationResultListener(emitter, 2)
            client.lastLocation
                .addOnSuccessListener { location ->
                    if (location != null) emitter.onNext(location)
                    client.requestLocationUpdates(locationRequest, callback, Looper.getMainLooper())
                    emitter.setCancellable(ClientCallbackCanceller(client, callback, 0))
                }
                .addOnFailureListener(FallbackUpdatesRequester(locationRequest, client, callback, emitter))
        }
        val locationSingle = Observable.create(source)
        // The delay is the expiration time minus the current elapsed realtime, clamped at zero. If
        // it is 4000 ms ahead the timer waits 4000 ms, and a value already passed fires it at once.
        val delay = locationRequest.expirationTime - SystemClock.elapsedRealtime()
        val unit = TimeUnit.MILLISECONDS
        val scheduler: Scheduler = Schedulers.computation()
        val timer = Observable.timer(Math.max(delay, 0L), unit, scheduler)
        return locationSingle.takeUntil(timer)
    }
}
