package config

import java.io.File

/**
 * What the standalone log viewer (custom.dev.logger) shows: the log files of a folder, shared
 * through the viewer's file provider under [authority]. The host sets [current] before opening the
 * viewer.
 */
class LogViewerConfig(val logFolder: File, val authority: String) {

    /** The folder's files, by name. */
    fun logFiles(): List<File> = logFolder.listFiles { file -> file.isFile }?.sortedBy { it.name } ?: emptyList()

    companion object {
        @JvmStatic
        @Volatile
        var current: LogViewerConfig? = null
    }
}
