package app.images.request

/** Told when a load's resource is ready. */
typealias ImageCallback = com.bumptech.glide.request.ResourceCallback
