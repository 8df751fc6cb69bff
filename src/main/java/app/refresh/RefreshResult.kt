package app.refresh

import app.events.Alert
import net.zalmevex.android.model.EventModel

/** What an account refresh brought: the new events per circle, whether a request came, the alert to show. */
class RefreshResult(
    @JvmField val eventsByCircle: Map<String, List<EventModel>>,
    @JvmField val hasRequests: Boolean,
    @JvmField val alert: Alert?
)
