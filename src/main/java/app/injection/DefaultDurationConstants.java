package app.injection;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/** The graph's scheduling for the picture singles: their chains subscribe on the IO scheduler. */
public final class DefaultDurationConstants implements DurationConstants {

    public Scheduler getScheduler() {
        return Schedulers.io();
    }
}
