/*
 * Holds a query wrapper and preferences store as read-only properties behind ViewTranslationUtils.
 */
package app.zones

import app.callbacks.CallbackDispatcher
import app.circle.db.QueryWrapper
import app.prefs.PreferencesStore

class SettingsQueryHolder(
  val queryWrapper: QueryWrapper,
  val settings: PreferencesStore,
  objectIdProvider: CallbackDispatcher
) : ViewTranslationUtils
