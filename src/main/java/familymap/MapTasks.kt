package familymap

// The map page's camera steps and member tracker under the names TaggedWrapper kind 22 uses.

typealias CameraUpdateTask = app.zalmevex.map.CameraZoomCallback

typealias ZoomCameraTask = app.zalmevex.map.CenterOnLocationCallback

typealias LocationTracker = app.zalmevex.map.NearbyUserTracker
