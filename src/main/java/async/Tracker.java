package async;

import analytics.AnalyticsService;

/** The notification center's tracker: the app's analytics service (AppComponent.trackerProvider). */
public final class Tracker {
    public final AnalyticsService service;

    public Tracker(AnalyticsService service) {
        this.service = service;
    }
}
