package base

/** The alarm screen's countdown handler: app.activities.listeners.WeakHandler's AlarmActivity kind. */
typealias AlarmHandler = app.activities.listeners.WeakHandler
