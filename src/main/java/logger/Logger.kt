package logger

/** The app's log under the name the group screen calls (app.logging.Logger2). */
typealias Logger = app.logging.Logger2
