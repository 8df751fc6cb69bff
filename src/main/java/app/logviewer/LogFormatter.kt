package app.logviewer

import android.util.Log

/**
 * The level tags of the log files: a line reads "<time> <letter>/<tag> <message>", the letter
 * being the tag's second character.
 */
class LogFormatter {
    companion object {
        @JvmField
        val levelTags: List<Pair<Int, String>> = listOf(
            Log.VERBOSE to " V",
            Log.DEBUG to " D",
            Log.INFO to " I",
            Log.WARN to " W",
            Log.ERROR to " E",
            Log.ASSERT to " A",
        )
    }
}
