package livetracking

/** The tracking request's "type" when it fails: the member's sharing mode that does not allow it. */
enum class TrackingFailureType {
    CHECKIN,
    NEVER
}
