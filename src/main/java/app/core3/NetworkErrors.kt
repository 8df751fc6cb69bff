package app.core3

import dispatchers.DispatcherRegistry
import http.ClientEngine
import http.NetworkClient
import httpconfig.NetworkClientConfig
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.network.sockets.ConnectTimeoutException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLHandshakeException
import mainthread.MainDispatcherHolder
import app.choreographer.MainDispatcher
import workers.WorkerDispatcher

val httpClient = NetworkClient(NetworkClientConfig().apply {
    engine = ClientEngine.Default
    timeout = 10
})

val mainDispatcher: MainDispatcher = MainDispatcherHolder.dispatcher

val backgroundDispatcher: WorkerDispatcher = DispatcherRegistry.background

/**
 * DNS failure, refused connection, TLS handshake failure and the socket, connect and request
 * timeouts count as network errors; any other throwable returns false.
 */
fun Throwable.isNetworkError(): Boolean {
    return this is UnknownHostException
            || this is ConnectException
            || this is SocketTimeoutException
            || this is SSLHandshakeException
            || this is HttpRequestTimeoutException
            || this is ConnectTimeoutException
}
