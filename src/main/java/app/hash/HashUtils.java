package app.hash;

/** Joins a message and a number ("No delegate found viewType:" and 2 give "No delegate found viewType:2"). */
public final class HashUtils {
    private HashUtils() {
    }

    public static String format(int number, String message) {
        return message + number;
    }
}
