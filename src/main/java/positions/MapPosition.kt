package positions

/** A position on the map (its coordinates) under the name app.listeners.CallbackDispatcher uses. */
typealias MapPosition = com.google.android.gms.maps.model.LatLng
