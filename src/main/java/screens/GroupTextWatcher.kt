package screens

/** The chat input's text watcher under the name the group screen creates. */
typealias GroupTextWatcher = app.activities.listeners.GroupNameWatcher
