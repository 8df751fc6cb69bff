package streams

import emitters.ResultEmitter

/** A source that hands its result to an emitter once subscribed (the log viewer's file read). */
interface SessionRequestHandler {
    fun subscribe(emitter: ResultEmitter)
}
