package chain

/** An event handed along a chain of listeners. */
typealias ChainEvent = Any

/** A listener of a chain: app.listeners.CallbackDispatcher hands each event to two of them in turn. */
fun interface ChainListener {
    fun dispatch(event: ChainEvent)
}
