package positions

/**
 * The second of the locate preview's camera pair (its zoom) under the name
 * app.listeners.CallbackDispatcher uses.
 */
typealias MapPosition = locating.CameraZoom
