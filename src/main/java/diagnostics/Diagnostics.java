package diagnostics;

/** A hook the notification channels call before a channel is created; nothing to prepare on this device. */
public final class Diagnostics {
    private Diagnostics() {
    }

    public static void prepareChannel() {
    }
}
