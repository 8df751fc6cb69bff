/*
 * Provides an ApiCall that keeps another response's metadata but swaps in a different call and
 * body. Headers, status, version and both timestamps are read from origin on every call, while
 * call and content return the values passed to the constructor.
 */
package app.http.body

import app.http.call.ApplicationCall
import app.http.date.GmtDate
import app.http.message.Headers
import app.http.message.HttpStatus
import app.http.message.ProtocolVersion
import app.http.response.ApiCall
import io.ktor.utils.io.r_2
import kotlin.coroutines.CoroutineContext

internal class WrappedResponse(private val call: HttpCall, private val content: r_2, origin: ApiCall) : ApiCall()
{

    /**
     * The context is captured from origin once, here, unlike the other origin values, which are
     * delegated on each call.
     */
    private val coroutineContext: CoroutineContext = origin.coroutineContext()
    private val origin: ApiCall = origin
    override fun coroutineContext(): CoroutineContext
    {
        return coroutineContext
    }

    override fun headers(): Headers
    {
        return origin.headers()
    }

    override fun call(): ApplicationCall
    {
        return call
    }

    override fun content(): r_2
    {
        return content
    }

    override fun requestTime(): GmtDate
    {
        return origin.requestTime()
    }

    override fun responseTime(): GmtDate
    {
        return origin.responseTime()
    }

    override fun status(): HttpStatus
    {
        return origin.status()
    }

    override fun version(): ProtocolVersion
    {
        return origin.version()
    }
}
