/*
 * Decides whether a response's content type should be deserialized. The type is first matched
 * against the accept list. If that fails and at least one receive matcher exists, it is accepted
 * when it matches the wildcard type or, with its parameters removed, is an application/…+json
 * type.
 */
package contentnegotiation

import attribute.FeatureKey
import app.network.client.FeaturePlugin
import http.ContentType
import http.ContentTypes

class ContentNegotiationChecker(
    val serializer: AppWidgetFactory,
    val acceptContentTypes: List<ContentType>,
    val receiveContentTypeMatchers: ArrayList<ContentTypeMatcher>
) {
    fun accepts(contentType: ContentType): Boolean {

        if (acceptContentTypes.any { contentType.match(it) }) {
            return true
        } else {
            // The loop body never reads the matcher, so an empty list means false and a non-empty
            // list gives the same answer as a single pass.
            for (check in receiveContentTypeMatchers) {
                if (ContentTypes.Any.match(contentType)) {
                    return true
                }
                // Compare the content type without its parameters
                val value = (if (contentType.parameters.isEmpty()) contentType
                else ContentType(contentType.contentType, contentType.contentSubtype, emptyList())).toString()
                // Example: "application/problem+json; charset=utf-8" is stripped to
                // "application/problem+json", which passes.
                val matches = value.startsWith("application/") && value.endsWith("+json")

                if (matches) {
                    return true
                }
            }
        }
        return false
    }

    companion object {
        @JvmField
        val logBuffer = FeaturePlugin(10)

        @JvmField
        val logger = FeatureKey("Json")
    }
}
