package logs

/** One shown log line (app.logviewer.LogEntry) under the name DispatchingFunction's kind 19 uses. */
typealias TrackingLog = app.logviewer.LogEntry
