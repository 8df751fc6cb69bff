package tracking

/** The member profile whose tracking request DispatchingFunction kind 23 finishes. */
typealias TrackingFragment = app.zalmevex.map.UserProfileFragment
