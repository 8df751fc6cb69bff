package stringutil;

/** String joining helpers under the name their callers use. */
public final class StringUtils {
    private StringUtils() {
    }

    /** A builder that already holds the parts, in order. */
    public static StringBuilder builderOf(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            builder.append(part);
        }
        return builder;
    }

    /** The parts joined, in order. */
    public static String concat(String... parts) {
        return builderOf(parts).toString();
    }
}
