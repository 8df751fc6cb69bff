package flow.internal

import app.logging.Logger2

/** A debug line under a tag. */
object Analytics {
    fun log(tag: String, message: String) {
        Logger2.tag(tag).debug(message)
    }

    /** The data layer's event through its tracker, for the event's circles ([tags]). */
    fun trackEvent(tracker: tracking.AnalyticsTracker, msg: String, tags: List<String>) {
        tracker.trackEvent(msg, tags)
    }
}
