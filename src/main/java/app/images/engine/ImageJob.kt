package app.images.engine

/** Glide's engine job of a load (package-private in Glide). */
typealias ImageJob = Any
