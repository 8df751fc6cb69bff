/*
 * Static text helpers for comparing a CharSequence with a String, testing for emptiness, joining a
 * collection, and appending to a caller's StringBuilder.
 */
package app.text;

import java.util.Objects;

import java.util.AbstractCollection;
import java.util.Iterator;
import java.util.regex.Pattern;

public abstract class StringUtils {

	public static final int EMPTY_INDEX;
	static {
		EMPTY_INDEX = 0;
		Pattern.compile("\\p{InCombiningDiacriticalMarks}+");
	}

	public static boolean contentEquals(CharSequence charSequence, String anotherString) {
		if (charSequence == anotherString) {
			return true;
		}
		// When the two are not the same reference, a null on either side or unequal lengths give
		// false before any characters are read.
		if (charSequence == null || anotherString == null
				|| charSequence.length() != anotherString.length()) {
			return false;
		}
		if (charSequence instanceof String) {
			return charSequence.equals(anotherString);
		}
		// Other CharSequence types, such as a StringBuilder, are compared one char at a time.
		final int length = charSequence.length();
		for (int i = 0; i < length; i++) {
			if (charSequence.charAt(i) != anotherString.charAt(i)) {
				return false;
			}
		}
		return true;
	}

	public static boolean isEmpty(final CharSequence cs) {
		return cs == null || cs.length() == 0;
	}

	public static String join(AbstractCollection collection, String separator) {
		Iterator iterator = collection.iterator();
		if (iterator == null) {
			return null;
		} else if (!iterator.hasNext()) {
			return "";
		} else {
			Object first = iterator.next();
			if (!iterator.hasNext()) {
				// A lone null element yields "" rather than "null".
				return Objects.toString(first, "");
			} else {
				StringBuilder builder = new StringBuilder(256);
				// Null elements add nothing, but their separators stay, so [a, null, b] joined
				// with "," gives "a,,b".
				if (first != null) {
					builder.append(first);
				}

				while (iterator.hasNext()) {
					builder.append(separator);
					Object obj = iterator.next();
					if (obj != null) {
						builder.append(obj);
					}
				}

				return builder.toString();
			}
		}
	}

	/** Appends value and then suffix to the builder and returns its text. */
	public static String appendAndBuild(StringBuilder builder, String value, String suffix) {
		// The builder is changed in place, and its whole text is returned, not only the appended
		// part.
		builder.append(value);
		builder.append(suffix);
		return builder.toString();
	}

	/** Appends value and then suffix to the builder and returns its text. */
	public static String appendAndBuild(String value, String suffix, StringBuilder builder) {
		return appendAndBuild(builder, value, suffix);
	}

	/** The same for a number (e.g. a battery level with "%"). */
	public static String appendWithSuffix(int value, String suffix, StringBuilder builder) {
		// A builder already holding "Level ", with 42 and "%", gives "Level 42%", and the builder
		// keeps that text afterwards.
		return appendAndBuild(builder, String.valueOf(value), suffix);
	}
}
