package app.prefs

import android.content.SharedPreferences

/**
 * A useful wrapper for [SharedPreferences].
 * Every put* call applies its change right away, so the preferences never need to be committed explicitly.
 */
class PreferencesStore(val prefs: SharedPreferences) {

    val sharedPreferences: SharedPreferences
        get() = prefs

    fun putLong(value: Long, key: String) {
        prefs.edit().putLong(key, value).apply()
    }

    fun clearAll() {
        with(prefs.edit()) {
            // All keys are removed through one editor, so a single apply() writes every removal
            // together.
            prefs.all.keys.forEach { key -> remove(key) }
            apply()
        }
    }

    fun getString(key: String): String? {
        return if (prefs.contains(key)) {
            // The "" default is never used here because contains() was checked first; a missing
            // key gives null.
            prefs.getString(key, "")
        } else null
    }

    fun putString(key: String, value: String) {
        prefs.edit().putString(key, value).apply()
    }

}
