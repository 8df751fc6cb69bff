package app.strings;

/** Joins a message and a number (app.hash.HashUtils) under the name the group details' member list uses. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String format(int number, String message) {
        return app.hash.HashUtils.format(number, message);
    }
}
