/*
 * Pairs a PreferencesStore with a LazyValueFactory created with argument 3.
 */
package result

import app.prefs.PreferencesStore
import app.zalmevex.dispatch.LazyValueFactory

class SettingsHolder(
    val settings: PreferencesStore,
) {
    val timeProvider = LazyValueFactory(3)
}
