package network.request

import httpmodel.UrlBuilder

/**
 * As an object, the same no-op instance is shared by every caller.
 */
object EmptyUrlBuilderAction : (UrlBuilder) -> Unit {
    // Leaves the URL builder unchanged.
    override fun invoke(builder: UrlBuilder) {
    }
}
