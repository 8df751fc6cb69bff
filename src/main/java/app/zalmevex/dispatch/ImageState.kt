package app.zalmevex.dispatch

import app.logviewer.LogAdapter
import app.logviewer.LogEntry
import io.reactivex.functions.Consumer

/** A result handler chosen by kind; kind 19 shows a log file's filtered lines in its LogAdapter. */
class ImageState(private val target: Any, private val kind: Int) : Consumer<Any> {
    @Suppress("UNCHECKED_CAST")
    override fun accept(value: Any) {
        (target as LogAdapter).submitLines(value as List<LogEntry>)
    }
}
