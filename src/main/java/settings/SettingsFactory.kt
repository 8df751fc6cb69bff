package settings

import android.content.Context
import app.prefs.PreferencesStore

/** Opens the app's named preference files, each as a [PreferencesStore]. */
class SettingsFactory(private val context: Context) {
    fun create(name: String): PreferencesStore =
        PreferencesStore(context.getSharedPreferences(name, Context.MODE_PRIVATE))
}
