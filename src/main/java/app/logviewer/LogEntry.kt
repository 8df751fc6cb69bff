/*
 * Pairs one log message with its level, kept as a plain integer.
 */
package app.logviewer

data class LogEntry(
    val message: String,
    val logLevel: Int,
)
