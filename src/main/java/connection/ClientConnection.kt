package connection

/** A client that connects to its service when asked (ActionDispatcher kind 3). */
fun interface ClientConnection {
    fun connectClient()
}
