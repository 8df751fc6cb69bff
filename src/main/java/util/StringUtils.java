package util;

// StringBuilder helpers shared by log formatting and toString methods.
public abstract class StringUtils {

    // A builder that starts with first followed by second.
    public static StringBuilder newBuilder(String first, String second) {
        StringBuilder builder = new StringBuilder();
        builder.append(first);
        builder.append(second);
        return builder;
    }

    // Appends value and suffix to builder and returns the whole text.
    public static String concat(StringBuilder builder, Object value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }
}
