package format;

/** Joins a text and a number ("places_color_" and 3 give "places_color_3"). */
public final class HashUtils {
    private HashUtils() {
    }

    public static String concat(int number, String prefix) {
        return prefix + number;
    }
}
