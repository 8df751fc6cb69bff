package base

/** CameraX's image reader and its listener under the names app.listeners.CallbackDispatcher uses. */
typealias ImageAvailableListener = androidx.camera.core.impl.ImageReaderProxy.OnImageAvailableListener
typealias ImageReaderSource = androidx.camera.core.impl.ImageReaderProxy

/** Firebase's component container (what a component factory is handed) under the name the hub uses. */
typealias ComponentLookup = com.google.firebase.components.ComponentContainer
