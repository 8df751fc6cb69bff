package logging

import app.logging.Logger2

/** The app's log under the name the QR scan handler uses: an exception or an error line. */
object AppLogger {
    @JvmStatic
    fun logException(error: Throwable, message: String) = Logger2.error(error, message)

    @JvmStatic
    fun logError(message: String) = Logger2.error(message)
}
