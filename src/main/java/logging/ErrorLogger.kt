package logging

import app.logging.Logger2

/** Logs a failure the screen is about to show (the app's log, Logger2). */
object ErrorLogger {
    @JvmStatic
    fun logError(error: Throwable?) {
        if (error != null) {
            Logger2.error(error)
        }
    }
}
