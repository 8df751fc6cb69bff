package tasks

import io.reactivex.SingleEmitter
import io.reactivex.SingleOnSubscribe
import places.PlaceSuggestion
import places.PlacesService

/** A call that runs when subscribed (kind 9: a chosen suggestion's place details from the place search). */
class PendingCall(val kind: Int, val target: Any, val argument: Any?) : SingleOnSubscribe<Any?> {
    override fun subscribe(emitter: SingleEmitter<Any?>) {
        (target as PlacesService).fetchDetails(argument as PlaceSuggestion)
            .addOnSuccessListener { place -> emitter.onSuccess(place) }
            .addOnFailureListener { error -> emitter.tryOnError(error) }
    }
}
