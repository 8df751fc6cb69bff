package app.injection2

import android.content.SharedPreferences
import appsetup.PreferencesWrapper
import net.zalmevex.android.FamilonetApplication
import net.zalmevex.android.persistance.FamilonetPreferences

/** The app's preferences file (FamilonetPreferences) under the name AuthInterceptor writes the last request id to. */
fun PreferencesWrapper.Companion.instance(): LastRequestStore =
    LastRequestStore(FamilonetPreferences.getSharedPreferences(FamilonetApplication.getInstance()))

/** Writes each value at once. */
class LastRequestStore(private val preferences: SharedPreferences) {
    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
