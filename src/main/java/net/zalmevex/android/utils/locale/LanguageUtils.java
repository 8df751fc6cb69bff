package net.zalmevex.android.utils.locale;

import java.util.Locale;

/** The device language checks of the pages that come in German and English. */
public final class LanguageUtils {
    private LanguageUtils() {
    }

    public static boolean isGerman() {
        return Locale.GERMAN.getLanguage().equals(Locale.getDefault().getLanguage());
    }
}
