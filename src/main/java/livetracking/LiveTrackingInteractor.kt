package livetracking

/** The live-tracking request under the name its first callers import. */
typealias LiveTrackingInteractor = net.zalmevex.android.interactors.LiveTrackingInteractor
