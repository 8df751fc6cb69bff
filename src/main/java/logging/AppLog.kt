package logging

import app.logging.Logger2
import app.logging.TreeBroadcaster

/** The app's log (Logger2) under the name and calls TaggedWrapper uses. */
object AppLog {
    @JvmStatic
    fun tag(tag: String): TreeBroadcaster = Logger2.tag(tag)

    @JvmStatic
    fun report(error: Throwable) = Logger2.error(error)
}
