package stringbuilding;

/** String building helpers under the name their callers use. */
public final class StringBuilderHelper {
    private StringBuilderHelper() {
    }

    /** Appends the parts to the builder and returns the whole text. */
    public static String appendAndBuild(StringBuilder builder, String... parts) {
        for (String part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
