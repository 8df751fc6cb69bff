/*
 * Presents an HttpRequestData as an HttpRequest bound to a call. Every property except
 * coroutineContext is copied from the data at construction.
 */
package network.request

import httpmodel.Headers
import httpmodel.JoinGroupAction
import httpmodel.MapRequest
import shared.Attributes
import app.payload.Payload
import app.typeinfo.HttpClientCall
import kotlin.coroutines.CoroutineContext

class HttpRequestDelegate(
    val call: HttpClientCall,
    data: HttpRequestData
) : HttpRequest {

    /**
     * These values are fixed in init, so building a new HttpRequestData later doesn't change this
     * request.
     */
    override val url: MapRequest
    override val body: Payload
    override val headers: Headers
    override val method: JoinGroupAction
    override val attributes: Attributes

    // Always read from the call, never cached.
    override val coroutineContext: CoroutineContext
        get() = call.coroutineContext

    init {
        this.url = data.url
        this.body = data.body
        this.headers = data.headers
        this.method = data.method
        this.attributes = data.attributes
    }
}
