/*
 * An immutable snapshot of one request. The keys of the attributes' capabilities map are read
 * once, at construction.
 */
package network.request

import httpmodel.Headers
import httpmodel.JoinGroupAction
import httpmodel.MapRequest
import shared.Attributes
import app.continuation.Job
import app.payload.Payload
import engine.EngineConstants
import network.http.TimeoutConfig

class HttpRequestData(
    val url: MapRequest,
    val method: JoinGroupAction,
    val headers: Headers,
    val body: Payload,
    val executionContext: Job,
    val attributes: Attributes
) {

    /**
     * This is fixed at init, so later changes to attributes don't show up here. It is empty when
     * no capabilities map is stored.
     */
    val attributeKeys: Set<*>

    init {
        // A stored value that isn't a Map fails this cast.
        val map = attributes.get(EngineConstants.capabilities) as Map<*, *>?
        this.attributeKeys = map?.keys ?: emptySet<Any?>()
    }

    /**
     * Returns the TimeoutConfig.DEFAULT entry of the capabilities map, or null when there is no
     * map or no such entry.
     */
    fun getAttribute(): Any? {
        val key = TimeoutConfig.DEFAULT
        val map = attributes.get(EngineConstants.capabilities) as Map<*, *>?
        return map?.get(key)
    }

    override fun toString(): String {
        return "HttpRequestData(url=$url, method=$method)"
    }
}
