package logging

import app.logging.Logger2

/** The app's tagged log (Logger2) under the name and calls of its first callers. */
object TaggedLog {
    @JvmStatic
    fun tag(tag: String): Tagged = Tagged(tag)

    class Tagged(private val tag: String) {
        fun log(message: String, vararg args: Any?) = Logger2.tag(tag).log(message, *args)

        fun logError(throwable: Throwable) = Logger2.tag(tag).error(throwable)

        fun logFailure(throwable: Throwable, message: String, vararg args: Any?) = Logger2.tag(tag).error(throwable, message, *args)
    }
}
