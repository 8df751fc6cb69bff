package net.zalmevex.android.zones.events;

/** A zone-processing trigger; its text is the processing's reason. */
public final class ScheduledEvent {
    private final String text;

    public ScheduledEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
