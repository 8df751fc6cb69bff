package visibility

import app.prefs.PreferencesStore

/** The dark-mode preference: the ordinal of a [VisibilityLevel] under "dark-mode" in [store]. */
class ProfileVisibility(val store: PreferencesStore) {
    val preference: ProfileVisibility
        get() = this

    val level: VisibilityLevel
        get() = VisibilityLevel.values()[store.prefs.getInt("dark-mode", VisibilityLevel.FOLLOW_SYSTEM.ordinal)]

    fun read(): VisibilityLevel = level
}
