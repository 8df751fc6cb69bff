package concurrent

/** A result that comes later (Guava's ListenableFuture, as CameraX hands out its provider). */
typealias ListenableTask = com.google.common.util.concurrent.ListenableFuture<*>
