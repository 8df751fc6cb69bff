package mapping

/** A map that runs the screen's tasks once it is ready (mapview.LocationMapFragment). */
interface MapController

/** Told when the map is ready. */
interface MapReadyListener {
    fun onMapReady(map: MapController)
}

/** A screen that listens to the map's markers. */
interface MapMarkerListener

/** A screen that listens to the map's camera. */
interface MapCameraListener
