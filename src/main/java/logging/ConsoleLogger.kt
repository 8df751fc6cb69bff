/*
 * Prints messages to standard output when their level is at or above the mutable threshold, which
 * starts at INFO.
 */
package logging

import log.LogLevel
import log.Logger

object ConsoleLogger : Logger {
  var level: LogLevel = LogLevel.INFO

  override fun logError(message: String) = log(LogLevel.ERROR, message)

  override fun logDebug(message: String) = log(LogLevel.DEBUG, message)

  override fun logWarn(message: String) = log(LogLevel.WARN, message)

  fun log(level: LogLevel, message: String) {
    // The qualified name reads the threshold field, because the parameter level shadows it.
    if (ConsoleLogger.level <= level) {
      println(message)
    }
  }
}
