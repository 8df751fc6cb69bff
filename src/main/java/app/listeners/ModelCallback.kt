package app.listeners

import io.reactivex.functions.Action
import locate.LocateViewModel

/** A view model's completion callback (R8's merged action; kind 20: the precise-location request went out, the dialog closes). */
class ModelCallback(private val model: Any?, private val kind: Int) : Action {
    override fun run() {
        (model as LocateViewModel).trackingSlot.c(true)
    }
}
