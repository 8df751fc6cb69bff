package locating

/** The zoom of the locate preview's camera move, which its view model sends with the location. */
class CameraZoom(val zoom: Float)
