package map

/** The map a queued camera move runs on. */
typealias MapScope = com.google.android.gms.maps.GoogleMap
