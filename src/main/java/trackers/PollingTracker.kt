package trackers

import polling.PollingService

/** The map page's live-location requests: the members waited for, and the page's location callback. */
class PollingTracker(val service: Any, val callback: Any?) {
    constructor(callback: Any?) : this(PollingService(), callback)
}
