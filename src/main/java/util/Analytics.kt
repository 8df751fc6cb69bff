package util

import android.content.SharedPreferences

/** Writes one flag to the given preferences (applied asynchronously). */
object Analytics {
    @JvmStatic
    fun putBoolean(preferences: SharedPreferences, key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }
}
