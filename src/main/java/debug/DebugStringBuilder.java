package debug;

/**
 * Switches on the app's one-based type constants (address kinds, icon kinds) by their zero-based
 * position.
 */
public final class DebugStringBuilder {
    private DebugStringBuilder() {
    }

    public static int ordinalOf(int type) {
        return type - 1;
    }
}
