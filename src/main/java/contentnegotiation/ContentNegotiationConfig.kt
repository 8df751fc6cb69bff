/*
 * Mutable negotiation settings: an optional converter, accepted content types (initially only the
 * wildcard), and receive matchers (initially one default).
 */
package contentnegotiation

import http.ContentType
import http.ContentTypes
import jsonconverter.ContentConverter

class ContentNegotiationConfig {

    var converter: ContentConverter? = null
    val acceptContentTypes = arrayListOf(ContentTypes.Any)

    fun setAcceptContentTypes(value: List<ContentType>) {
        // The check runs before clearing, so a rejected call leaves the previous list intact.
        if (value.isEmpty()) throw IllegalArgumentException("At least one content type should be provided to acceptContentTypes")

        acceptContentTypes.clear()
        acceptContentTypes += value
    }

    val receiveContentTypeMatchers = arrayListOf(ContentTypeMatcher())
}
