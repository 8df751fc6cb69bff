package app.scheduling;

/** An RxJava scheduler under the name the check-in screen and PresetHolder use; it hands on to one. */
public class Scheduler extends io.reactivex.Scheduler {
    private final io.reactivex.Scheduler scheduler;

    public Scheduler(io.reactivex.Scheduler scheduler) {
        this.scheduler = scheduler;
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}
