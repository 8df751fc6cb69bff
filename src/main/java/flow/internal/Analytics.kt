package flow.internal

import app.logging.Logger2

/** A debug line under a tag. */
object Analytics {
    fun log(tag: String, message: String) {
        Logger2.tag(tag).debug(message)
    }
}
