/*
 * A mutable request description made of a URL builder, a method, headers, a body, an execution Job
 * and attributes. takeFrom copies another builder's state into this one, and url runs a block
 * against the URL builder. Both methods change the existing urlBuilder in place, because
 * urlBuilder is a val.
 */
package network.request

import httpmodel.HeadersBuilder
import httpmodel.UrlBuilder
import httpmodel.JoinGroupAction
import shared.Attributes
import app.content.EmptyContent
import app.continuation.CoroutineBuilder
import app.continuation.Job
import app.core.util2.AppHelpers
import app.facebook.internal.AbstractNavigator
import android.support.v4.media.session.a_2

class HttpRequestBuilder {

    val urlBuilder: UrlBuilder = UrlBuilder()
    var method: JoinGroupAction = JoinGroupAction.DEFAULT
    val headers: HeadersBuilder = HeadersBuilder()
    var body: Any = EmptyContent.EMPTY
    var executionContext: Job = CoroutineBuilder.newJob()
    val attributes: Attributes = Attributes()

    /**
     * executionContext, method and body are assigned, so afterwards both builders point at the
     * same objects. The URL, headers and attributes are handed to helpers along with this
     * builder's own containers.
     */
    fun takeFrom(builder: HttpRequestBuilder) {
        executionContext = builder.executionContext
        method = builder.method
        body = builder.body
        val sourceUrl = builder.urlBuilder
        val targetUrl = urlBuilder
        // This has to run before the blank check, because the check reads the path that was just
        // copied. For example, a source path of "  " ends up as "/".
        AppHelpers.copyBuilderFrom(targetUrl, sourceUrl)
        // A blank path becomes the root path.
        if (targetUrl.encodedPath.isBlank()) {
            targetUrl.setEncodedPath("/")
        } else {
            targetUrl.setEncodedPath(targetUrl.encodedPath)
        }
        AbstractNavigator.copyEntries(headers, builder.headers)
        a_2.m(attributes, builder.attributes)
    }

    /**
     * The block gets the same URL builder both as its receiver and as its argument.
     */
    fun url(block: UrlBuilder.(UrlBuilder) -> Unit) {
        val builder = urlBuilder
        builder.block(builder)
    }
}
