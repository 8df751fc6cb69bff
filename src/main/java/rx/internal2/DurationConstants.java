package rx.internal2;

/**
 * The marker that an ErrorCollector holds once terminated.
 */
public final class DurationConstants {

    public static final LightweightException TERMINATED = new LightweightException("No further exceptions");

    private DurationConstants() {
    }
}
