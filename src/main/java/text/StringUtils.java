package text;

import java.util.ArrayList;
import java.util.Collection;

/** The string helpers under the name DataStore imports; app.text.StringUtils does the work. */
public final class StringUtils {

    private StringUtils() {
    }

    public static boolean isEmpty(final CharSequence cs) {
        return app.text.StringUtils.isEmpty(cs);
    }

    public static String join(final Collection<?> collection, final String separator) {
        return app.text.StringUtils.join(new ArrayList<>(collection), separator);
    }
}
