package logviewer

import android.util.Log
import app.logviewer.LogFormatter

/** The levels the log viewer filters by: a line shows when its level is at least the chosen one. */
enum class LogSeverity(val priority: Int, val label: String) {
    VERBOSE(Log.VERBOSE, "Verbose"),
    DEBUG(Log.DEBUG, "Debug"),
    INFO(Log.INFO, "Info"),
    WARN(Log.WARN, "Warn"),
    ERROR(Log.ERROR, "Error"),
    ASSERT(Log.ASSERT, "Assert");

    companion object {
        /** Each level with its label, lowest first (the picker's entries). */
        @JvmStatic
        val severityPairs: List<Pair<LogSeverity, String>>
            get() = values().map { it to it.label }

        /** The priority of a label; an unknown label shows every line. */
        @JvmStatic
        fun priorityOf(label: String): Int = values().firstOrNull { it.label == label }?.priority ?: Log.VERBOSE

        /** The priority of a log line's level letter (LogFormatter.levelTags), or null for none. */
        @JvmStatic
        fun parseLevel(letter: String): Int? = LogFormatter.levelTags.firstOrNull { it.second.drop(1) == letter }?.first
    }
}
