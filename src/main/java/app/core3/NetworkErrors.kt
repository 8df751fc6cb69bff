package app.core3

import io.ktor.client.engine.HttpClientEngine
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.features.HttpRequestTimeoutException
import io.ktor.network.sockets.ConnectTimeoutException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLHandshakeException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The dispatcher that runs the background work of the API callers.
 */
val backgroundDispatcher: CoroutineDispatcher = Dispatchers.IO

object NetworkErrors {

    /**
     * The one HTTP engine (OkHttp) that every API client of the app is built on; a call gives up after
     * 10 seconds.
     */
    val httpClient: HttpClientEngine = OkHttp.create {
        config { callTimeout(10, TimeUnit.SECONDS) }
    }

    /** Where the API calls run. */
    val coroutineScope: CoroutineDispatcher = Dispatchers.IO

    val dispatcher: CoroutineDispatcher = Dispatchers.IO

    /**
     * DNS failure, refused connection, TLS handshake failure and the socket, connect and request
     * timeouts count as network errors; any other throwable returns false.
     */
    fun isNetworkError(throwable: Throwable): Boolean {
        return throwable is UnknownHostException
                || throwable is ConnectException
                || throwable is SocketTimeoutException
                || throwable is SSLHandshakeException
                || throwable is HttpRequestTimeoutException
                || throwable is ConnectTimeoutException
    }
}
