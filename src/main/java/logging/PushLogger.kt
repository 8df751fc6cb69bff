package logging

import app.logging.Logger2
import app.logging.TreeBroadcaster

/** The log of the promo pushes: tag(name) names the next line, then info, warn or error. */
object PushLogger {

    val tree: PushTree = PushTree()
}

class PushTree {
    private var tag: String? = null

    fun tag(name: String) {
        tag = name
    }

    private fun line(): TreeBroadcaster = tag.let { tag = null; if (it != null) Logger2.tag(it) else Logger2.broadcaster }

    fun info(message: String) = line().info(message)

    fun warn(message: String) = line().warn(message)

    fun error(throwable: Throwable, message: String) = line().error(throwable, message)
}
