package net.zalmevex.android.zones.events;

/** A zone-processing trigger; its text is the processing's reason. */
public final class ErrorEvent {
    private final String text;

    public ErrorEvent(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
