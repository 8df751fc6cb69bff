package livetracking

/** The live-tracking request under the name the map's requester casts to. */
typealias DefaultLiveTrackingInteractor = app.account2.ConsistencyRepository2
