package analytics;

import android.content.SharedPreferences;

/** A setting switch's value written to the app's preferences. */
public final class Analytics {
    private Analytics() {
    }

    public static void setBoolean(SharedPreferences preferences, String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }
}
