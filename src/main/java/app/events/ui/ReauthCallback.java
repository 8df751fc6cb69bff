package app.events.ui;

/** Runs once the tracking-mode dialog has saved the chosen mode (TrackingModeClickListener's success step). */
public interface ReauthCallback {
    void execute();
}
