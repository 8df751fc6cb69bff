package app.host

/** The holder of a screen (its activity) under the name ActionRunner's remove-member kind casts to. */
typealias ActivityRef = common.CameraUpdate
