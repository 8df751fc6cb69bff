package logging

/** The app's log under the name MultiCallback's tracking-mode error role calls (app.logging.Logger2). */
typealias Logger = app.logging.Logger2
