package strings;

/** Joins a message and a number ("Could not find view for itemViewType" and 3). */
public final class StringHelper {
    private StringHelper() {
    }

    public static String join(int number, String message) {
        return message + number;
    }
}
