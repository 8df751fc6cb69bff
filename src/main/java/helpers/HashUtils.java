package helpers;

/** Joins a message and a number (app.hash.HashUtils) under the name the circle list uses. */
public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(int number, String message) {
        return app.hash.HashUtils.format(number, message);
    }
}
