package app.levels

import logviewer.LogSeverity

/** The log viewer's level labels (LogSeverity) as priorities. */
object SeverityLevels {
    @JvmStatic
    fun toPriority(label: String): Int = LogSeverity.priorityOf(label)
}
