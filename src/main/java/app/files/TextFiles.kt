package app.files

import java.io.File

/** Text file helpers. */
object TextFiles {
    /** Replaces the file's content with [text] (UTF-8). */
    @JvmStatic
    fun write(file: File, text: String) = file.writeText(text)
}
