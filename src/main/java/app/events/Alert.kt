package app.events

/** An alert that [publisher] raised in the circle [circleId]. */
data class Alert(val circleId: String, val publisher: String)
