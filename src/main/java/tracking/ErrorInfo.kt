package tracking

/** Why a member's live location failed, under the name TaggedWrapper kind 22 uses. */
typealias ErrorInfo = livetracking.TrackingFailureType
