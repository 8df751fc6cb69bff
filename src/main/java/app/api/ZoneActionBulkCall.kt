/*
 * Posts a ZoneActionRequest as JSON to zoneaction/bulk/ and returns the server's reply decoded
 * into a ZoneActionResponse. Unlike the typed fetches, the body is first read as a String. It is
 * then decoded with the shared JSON instance and the response serializer. The response is released
 * before decoding starts, so a decoding error is thrown only after the response has already been
 * freed.
 */
package app.api

import io.ktor.client.utils.EmptyContent
import headers.setContentType
import io.ktor.http.HttpMethod
import http.ContentTypes
import app.core3.JsonSerializer
import kotlin.reflect.KClass
import kotlin.reflect.javaType
import kotlin.reflect.typeOf
import net.zalmevex.backend.api.dto.ZoneActionRequest
import net.zalmevex.backend.api.dto.ZoneActionResponse
import requests.newRequestBuilder
import responses.release
import result.decode
import io.ktor.client.statement.HttpStatement
import io.ktor.client.statement.HttpResponse
import typeinfo.typeInfoOf
import urls.applyPath

@OptIn(ExperimentalStdlibApi::class)
suspend fun ApiService.zoneActionBulkCall(request: ZoneActionRequest): ZoneActionResponse {
    val json = JsonSerializer.json
    val serializer = ZoneActionResponse.serializer()

    val statement = HttpStatement(
        newRequestBuilder().apply {
            method = HttpMethod.Post
            body = EmptyContent.EMPTY
            url.applyPath("zoneaction/bulk/")
            setContentType(ContentTypes.Json)
            // This assignment replaces the empty body set above, so the request object is what
            // gets sent, and the JSON content type is set just before it.
            body = request
        },
        client,
    )

    // The result is the statement itself, the executed response, or a body read from a response that is released afterwards.
    val resultClass: KClass<*> = String::class
    val content = if (resultClass == HttpStatement::class) {
        statement as String
    } else if (resultClass == HttpResponse::class) {
        statement.execute() as String
    } else {
        val call = statement.fetchResponse()
        try {
            val type = typeOf<String>()
            call.clientCall.readBody(typeInfoOf(type.javaType, String::class, type)) as String
        } finally {
            call.release()
        }
    }
    return json.decode(serializer, content)
}
