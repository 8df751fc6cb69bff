package app.stream

/** The end of a stream that receives its terminal signal. */
interface EventSink {
    fun onError(error: Throwable)
    fun onComplete()
}
