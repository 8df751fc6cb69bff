package camera.capture

import com.google.android.gms.maps.model.LatLngBounds
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import places.PlacesService

/** A query near a position (kind 1: the place search's suggestions for the typed text within the bounds). */
class LocationQuery(val service: Any, val query: String?, val bounds: LatLngBounds, val kind: Int) : ObservableOnSubscribe<Any?> {
    override fun subscribe(emitter: ObservableEmitter<Any?>) {
        (service as PlacesService).findSuggestions(query ?: "", bounds)
            .addOnSuccessListener { suggestions ->
                emitter.onNext(suggestions)
                emitter.onComplete()
            }
            .addOnFailureListener { error -> emitter.tryOnError(error) }
    }
}
