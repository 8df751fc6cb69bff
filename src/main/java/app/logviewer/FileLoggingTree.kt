/*
 * Writes app log lines at INFO and above into rotating text files through java.util.logging, and
 * tells the log viewer where those files are. The init block creates the folder and attaches a
 * FileHandler to the FileLogger. write formats each whole line itself, since PlainLogFormatter
 * passes the message through unchanged. getFileName, existingLogFiles and deleteAllLogFiles use
 * the same pathPattern and maxFileCount as the handler, so the viewer and the writer agree on file
 * names.
 */
package app.logviewer

import android.util.Log
import app.zalmevex.dispatch.LazyValueFactory
import app.logging.LogTree
import app.core3.NetworkErrors
import io.reactivex.exceptions.CompositeException
import java.io.File
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone
import java.util.logging.FileHandler
import java.util.logging.Level

class FileLoggingTree(
    folder: File
) : LogTree() {

    private val formatter = LogFormatter()

    /**
     * Android's Log.INFO is 4, so isLoggable refuses VERBOSE and DEBUG.
     */
    private val minLevel = 4
    val maxFileCount = 5
    private val pathPattern: String
    private val logger = FileLogger()
    private val timeProvider = LazyValueFactory(3)

    init {
        folder.mkdirs()

        // %g is FileHandler's generation number: log-0.txt is the file being written, and higher
        // numbers are older.
        pathPattern = File(folder, "log-%g.txt").absolutePath

        logger.level = Level.ALL
        if(logger.getHandlers().isEmpty()) {
            // Each file holds up to 500,000 bytes and at most maxFileCount files are kept;
            // append=true keeps earlier contents across restarts.
            val fileHandler = FileHandler(pathPattern, 500_000, maxFileCount, true)
            fileHandler.formatter = PlainLogFormatter()
            logger.addHandler(fileHandler)
        } else {
            logger.getHandlers()[0] as FileHandler
        }
    }

    override fun isLoggable(priority: Int): Boolean {
        return priority >= minLevel
    }

    override fun write(priority: Int, tag: String?, message: String, throwable: Throwable?) {
        val level = when(priority) {
            Log.VERBOSE -> Level.FINER
            Log.DEBUG -> Level.FINE
            Log.INFO -> Level.INFO
            Log.WARN -> Level.WARNING
            Log.ERROR, Log.ASSERT -> Level.SEVERE
            else -> Level.FINEST
        }

        // The time comes from timeProvider as a Number of milliseconds and is shown in the device
        // time zone.
        val millisecondsUtc: Long = (timeProvider.invoke() as Number).toLong()
        val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.US)
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = millisecondsUtc
        calendar.timeZone = TimeZone.getDefault()
        val localTimestamp = dateFormat.format(calendar.time)
        val tagOrEmpty: String = tag ?: "?"

        // The level text is the matching levelTags entry without its first character, or "?" when
        // none matches; a null tag is also written as "?".
        var messageToLog = "$localTimestamp ${LogFormatter.levelTags.firstOrNull { it.first == priority }?.second?.drop(1) ?: "?" }/$tagOrEmpty $message"
        // A throwable adds " -> detail": the wrapped exceptions of a CompositeException, class and
        // message for network errors, and otherwise the message or, if absent, the class name. For
        // example, a non-network exception with message boom ends the line with " -> boom".
        val value = if (throwable != null) {
            if(throwable is CompositeException) {
                // One line per wrapped exception, enclosed in parentheses
                val builder = StringBuilder("(\n")
                for (exception in throwable.exceptions) {
                    builder.append("  ${exception.javaClass.simpleName}:${exception.message}\n")
                }
                builder.append(')').toString()
            } else if(NetworkErrors.isNetworkError(throwable)) {
                "${throwable.javaClass.canonicalName}: ${throwable.message}"
            } else {
                throwable.message ?: throwable.javaClass.canonicalName
            }
        } else {
            null
        }


        if(value!=null)
            messageToLog = "$messageToLog -> $value"

        // The newline is added here because the formatter adds none.
        logger.log(level, "$messageToLog\n")
    }

    fun getFileName(index: Int): String {
        var path = pathPattern
        if (!path.contains("%g")) {
            return "$path.$index"
        }
        return path.replace("%g", index.toString())
    }

    fun existingLogFiles(): ArrayList<File> =
        (0 until maxFileCount).map { File(getFileName(it)) }.filter { it.exists() } as ArrayList<File>

    /** The log files that exist, as the log viewer's pages read them. */
    val existingLogFiles: ArrayList<File>
        get() = existingLogFiles()

    /** Empties the file being written (log-0.txt) and deletes the older ones. */
    fun deleteAllLogFiles() {
        for (index in 0 until maxFileCount) {
            val file = File(getFileName(index))
            if (file.isFile) {
                if (index == 0) file.writeText("") else file.delete()
            }
        }
    }
}
