package net.zalmevex.android;

/** The states MainActivity shows, one at a time. */
public final class Navigator {
    public static final int CONNECTING = 0;
    public static final int NOT_CONNECTED = 1;
    public static final int NOT_LOGGED_IN = 2;
    public static final int LOGGED_IN = 3;
    public static final int TIMEOUT = 4;

    private Navigator() {
    }
}
