package picker

/** The circle list's receivers (purchases updated, credentials invalid), by kind. */
typealias ActivityReceiver = app.activities.listeners.GroupPickerReceiver
