package df;

/** A text check under the name R8 gave it. */
public final class a_2 {
    private a_2() {
    }

    /** Whether the text is null or has only whitespace. */
    public static boolean b(String text) {
        return text == null || text.trim().isEmpty();
    }
}
