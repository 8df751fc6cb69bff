package maptarget

/** The place a map opens on, under the name the Kotlin screens use. */
typealias CachedTarget = geo.CachedPosition
