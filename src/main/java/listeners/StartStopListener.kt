package listeners

/** Something that is started and stopped with its owner. */
interface StartStopListener {
    fun start()
    fun stop()
}
