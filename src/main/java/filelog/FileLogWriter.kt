package filelog

import java.io.File

/** Writes log lines to a file in [directory], which it creates. */
class FileLogWriter(val directory: File) {
    init {
        if (!directory.isDirectory && !directory.mkdirs()) throw java.io.IOException("Cannot create $directory")
    }

    fun write(fileName: String, line: String) = File(directory, fileName).appendText(line + "\n")
}
