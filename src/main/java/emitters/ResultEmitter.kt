package emitters

/** Receives a source's result (streams.SessionRequestHandler). */
fun interface ResultEmitter {
    fun onResult(result: Any?)
}
