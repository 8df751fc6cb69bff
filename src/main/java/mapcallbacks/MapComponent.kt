package mapcallbacks

/** A map whose state changed, under the name the one-location map's listener takes. */
typealias MapComponent = listeners.ResultData
