package app.zalmevex.map

import app.account2.CircleUpdater
import livelocation.HttpsLiveLocationHandler
import net.zalmevex.android.persistance.DataStore
import result.ErrorReason
import result.Failure

// The names DispatchingFunction kind 1 (leave a circle) reads on the circle updater and the result.

/** The store the circle is removed from. */
val CircleUpdater.store: DataStore
    get() = storeProvider

/** The live-location handler that stops sharing once no circle asks for it. */
val CircleUpdater.preferences: HttpsLiveLocationHandler
    get() = errorHandler as HttpsLiveLocationHandler

/** Why the call failed. */
val Failure<*>.error: ErrorReason
    get() = reason
